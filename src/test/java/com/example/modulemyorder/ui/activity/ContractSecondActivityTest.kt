/*
 * Checks the second step of contract entry. The screen merges the contract's stored annexes and
 * the building's SOP configuration into five annex rows in a fixed order. It shows a stored
 * annex's backup date on its row, and it refuses to submit for audit while the payment proof annex
 * is empty.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.example.modulemyorder.lastToast

@RunWith(RobolectricTestRunner::class)
class ContractSecondActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        // Only contract id K9 gets an annex back and any other id gets an empty array; that
        // annex's attachType is what places its backup date on row 1.
        backend.start()
        // the contract's annexes so far: the signed key pages are to be handed in later
        backend.answer("/dt-order/orAnnex/getByContractId") { body ->
            if (body.optString("id") != "K9") "[]" else JSONArray().put(JSONObject().put("attachType", "contractAffirmNetworkImages")
                .put("attachId", "A7").put("backupStatus", "1").put("backupDate", "2026-12-30")).toString()
        }
        // the building wants the key pages, not the satisfaction survey
        backend.answer("/dt-customer/sopConfig/getBuildingSopConfig") {
            // isAssess is true only for the key pages entry, yet the survey row with isAssess
            // false is still listed, as the five titles below show.
            JSONArray().put(JSONObject().put("sopName", "合同关键页&签约确认单").put("isAssess", true))
                .put(JSONObject().put("sopName", "客户满意度调查表").put("isAssess", false)).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheContractsAnnexesAndWantsThePaymentProof() {
        // the contract entry's first step hands over to it this way
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ContractSecondActivity.start(caller, "K9", null)
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(ContractSecondActivity::class.java, started.intent).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvContractSecond)
        // Five rows are expected: the two key page variants, the payment proof, the survey and one
        // more row, in the order asserted next.
        waitFor("the annexes") { list.rows().size == 5 }
        assertEquals(listOf("合同关键页&签约确认单（草签）", "合同关键页&签约确认单（网签）", "付款凭证", "客户满意度调查表", "特殊申请"),
            list.rows().map { it.findViewById<TextView>(R.id.tvSubscriptEditInputTitle).text.toString() })
        // 2026-12-30 is the backupDate of the only stored annex, and it shows in the second row's
        // photo time view.
        assertEquals("2026-12-30", list.rows()[1].findViewById<TextView>(R.id.tvSubsriptItemPhotoTime).text.toString())

        nextTapAccepted()
        // With no payment proof picture, submitting for audit yields the required-field toast and
        // the screen stays open.
        screen.findViewById<TextView>(R.id.tvSubmitAudit).performClick()
        assertEquals("请上传“付款凭证”，该字段为必填字段", lastToast())
        assertFalse(screen.isFinishing)
    }
}
