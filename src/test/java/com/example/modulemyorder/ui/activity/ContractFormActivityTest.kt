/*
 * Exercises the contract detail screen against test replies for the contract and its audit count.
 * The first test checks the header fields and the reminder tip fed by the count call, including
 * the fields that call sends. The second feeds a status dictionary and a contract under return and
 * checks that neither bottom button is shown. The third sends a contract with no annex or remark
 * arrays and checks that the audit row still appears. Tests needing other contract data register a
 * new contractInfo handler and expect it to be served in place of the one from start.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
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

@RunWith(RobolectricTestRunner::class)
class ContractFormActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the contract's details
        backend.answer("/dt-order/contract/contractInfo") {
            // This reply carries empty annexes and remarkList arrays and no status fields, and the
            // handler ignores the request body.
            JSONObject().put("contractCode", "HT-0042").put("customerName", "Zhang San").put("roomName", "5-201")
                .put("productName", "Villa").put("counselorName", "Li Si").put("annexes", JSONArray())
                .put("remarkList", JSONArray()).toString()
        }
        // annexes of this contract that wait for an audit
        backend.answer("/dt-order/annex/orAuditAnnex/getAnnexAuditCount") { body ->
            if (body.optString("orderCode") == "HT-0042") "\"1 annex awaits audit\"" else "\"\""
        }
        signIn()
    }

    @After
    fun stop() {
        // DirectionaryHelper.data is shared static state set by the second test; clearing it keeps
        // that dictionary from reaching tests that run later in the same process.
        DirectionaryHelper.data = null
        backend.stop()
    }

    /**
     * Reads a TextView's current text as a plain String so it can be compared with equality.
     */
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheContractAndTheAnnexesAwaitingAudit() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ContractFormActivity.start(caller, "K9", 1)
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(ContractFormActivity::class.java, started.intent).setup().get()

        waitFor("the contract") { text(screen, R.id.tvSubscriptNumber) == "HT-0042" }
        assertEquals("Zhang San", text(screen, R.id.tvSubscriptFormCustomNameDetails))
        assertEquals("5-201", text(screen, R.id.tvSubscriptFormSourceDetails))
        assertEquals("Villa", text(screen, R.id.tvSubscriptFormProductDetails))

        // (the tip's view is visible from the start: wait for its text)
        waitFor("the audit reminder") { text(screen, R.id.tvRemindTip) == "1 annex awaits audit" }
        // The count reply is a quoted JSON string and is shown without its quotes; an order code
        // other than HT-0042 would have got an empty string back.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvRemindTip).visibility)
        // single() also asserts that the count call went out exactly once; orderType and housesId
        // are not passed to start, so the screen fills them in.
        val asked = backend.bodies("/dt-order/annex/orAuditAnnex/getAnnexAuditCount").single()
        assertEquals("CONTRACT", asked.getString("orderType"))
        assertEquals("B1", asked.getString("housesId"))
    }

    @Test
    fun aContractUnderReturnShowsNeitherBottomButton() {
        // This runs before the screen is built, so anything read during the first load already
        // sees this role.
        saveRoleId("10043", "Consultant", "1", "A1", "36")
        // showStatus 回款中; status 10105 is 退签中
        DirectionaryHelper.data = JSONObject().put("appStatus",
            JSONArray().put(JSONObject().put("dictValue", "10104").put("dictLabelCn", "回款中")))
        // This handler is registered after the one from start for the same path, and the
        // assertions expect this reply to be the one served.
        backend.answer("/dt-order/contract/contractInfo") {
            JSONObject().put("contractCode", "HT-0042").put("showStatus", "10104").put("status", "10105")
                .put("annexes", JSONArray()).put("remarkList", JSONArray()).toString()
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ContractFormActivity.start(caller, "K9", 1)
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(ContractFormActivity::class.java, started.intent).setup().get()

        // The label appears only once showStatus 10104 has been looked up in the appStatus
        // dictionary set above, so this wait also proves the contract arrived.
        waitFor("the contract") { text(screen, R.id.tvSaleStatus) == "回款中" }
        // isShown is false when the view or any of its ancestors is not visible, so these checks
        // hold however the buttons are hidden.
        assertFalse(screen.findViewById<View>(R.id.tvContractApplyCancellation).isShown)
        assertFalse(screen.findViewById<View>(R.id.tvContractFormEnterPayMent).isShown)
    }

    @Test
    fun aContractWithoutAnnexesStillListsItsAudit() {
        // This reply has no annexes or remarkList keys at all, unlike the other contract replies.
        backend.answer("/dt-order/contract/contractInfo") {
            JSONObject().put("contractCode", "HT-0042").put("orBackAuditName", "Manager Zhou").toString()
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ContractFormActivity.start(caller, "K9", 1)
        val screen = Robolectric.buildActivity(ContractFormActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()

        waitFor("the contract") { text(screen, R.id.tvSubscriptNumber) == "HT-0042" }
        // single() requires exactly one row, and that row is built from orBackAuditName alone.
        val row = screen.findViewById<RecyclerView>(R.id.rvOrderSuggest).rows().single()
        assertEquals("审核人：Manager Zhou", row.findViewById<TextView>(R.id.tvPeopleName).text.toString())
    }
}
