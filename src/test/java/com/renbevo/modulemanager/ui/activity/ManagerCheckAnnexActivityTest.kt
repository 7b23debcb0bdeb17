/*
 * Tests the manager's contract annex check. One annex with two picture groups is shown as two
 * titled rows. A rejection without a reason is refused and nothing is sent. With a reason it is
 * posted as `auditResults` "3" with `rejectedReason`, and the screen finishes with RESULT_OK.
 */
package com.renbevo.modulemanager.ui.activity

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulemanager.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ManagerCheckAnnexActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // a contract's annex: two kinds of picture
        backend.answer("/dt-order/annex/orAuditAnnex/get") {
            // Two picture types whose rows must appear in this order with their own titles.
            val pictures = JSONArray().put(JSONObject().put("type", "contractAffirmInitialImages").put("address", "[]"))
                .put(JSONObject().put("type", "billOfCreditImages").put("address", "[]"))
            // `attachAddress` is sent as a string holding the array, so the screen must parse it
            // again.
            JSONObject().put("annexId", "AX2").put("orderType", "CONTRACT").put("attachAddress", pictures.toString()).toString()
        }
        backend.answer("/dt-order/annex/orAuditAnnex/audit") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheAnnexPicturesAndSendsARejectionWithItsReason() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openManagerCheckAnnex(host, "AX2")
        val started = shadowOf(host).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(ManagerCheckAnnexActivity::class.java, started.intent).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvAnnexPicture)
        waitFor("the annex") { list.rows().size == 2 }
        // `contractAffirmInitialImages` is titled "合同关键页&签约确认单(草签)" and `billOfCreditImages`
        // "付款凭证".
        assertEquals(listOf("合同关键页&签约确认单(草签)", "付款凭证"),
            list.rows().map { it.findViewById<TextView>(R.id.subscriptAnnexTitle).text.toString() })

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvSubscriptFormSubmit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.tvFail).performClick()
        nextTapAccepted()
        dialog.findViewById<TextView>(R.id.tvSure).performClick()
        // The same toast as the floor-price audit when the reason is empty.
        assertEquals("请填写审核建议", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.bodies("/dt-order/annex/orAuditAnnex/audit").isEmpty())

        dialog.findViewById<EditText>(R.id.etSuggest).setText("page 3 missing")
        nextTapAccepted()
        dialog.findViewById<TextView>(R.id.tvSure).performClick()
        waitFor("the screen to close") { screen.isFinishing }
        val sent = backend.bodies("/dt-order/annex/orAuditAnnex/audit").single()
        // "3" is a rejection here. The reason travels as `rejectedReason`, not as the
        // `auditReason` the process-audit endpoint takes.
        assertEquals("3", sent.getString("auditResults"))
        assertEquals("AX2", sent.getString("annexId"))
        assertEquals("page 3 missing", sent.getString("rejectedReason"))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
