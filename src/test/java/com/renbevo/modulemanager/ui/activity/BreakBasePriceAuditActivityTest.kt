/*
 * Tests the floor-price audit screen. It is launched for a result with order "O7", type "1", audit
 * "AU9", org "East Co" and request code 34. It loads the order detail into seven rows and posts a
 * rejection to the process-audit endpoint, refusing to send one without a reason. It finishes with
 * RESULT_OK once the rejection is sent.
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
import com.renbevo.modulemanager.R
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
class BreakBasePriceAuditActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the subscription whose price went below the floor price
        backend.answer("/dt-order/order/getAppOrderDetail") {
            // The prices are doubles, and the rows format them with thousands separators and two
            // decimals.
            JSONObject().put("subscriptionDate", "2026-03-02 10:00:00").put("basicPrice", 12000.0).put("basicTotalPrice", 1200000.0)
                .put("price", 11500.5).put("sumPrice", 1150050.0).put("subBreakExplain", "buyer pays in full").toString()
        }
        backend.answer("/dt-base/processAudit/audit") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheSubscriptionsPricesAndSendsARejectionWithItsReason() {
        // Process approval opens it this way for a "认购" order, request code 34
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The arguments are the order id, order type, audit id, org name and request code, in that
        // order.
        BreakBasePriceAuditActivity.launcher.start(host, "O7", "1", "AU9", "East Co", 34)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(34, started.requestCode)
        val screen = Robolectric.buildActivity(BreakBasePriceAuditActivity::class.java, started.intent).setup().get()
        assertEquals("East Co", screen.findViewById<TextView>(R.id.tvOrgName).text.toString())

        val list = screen.findViewById<RecyclerView>(R.id.rvBreakBasePriceAudit)
        // Waits for all seven rows: the tests read 0 date, 1 type, 2 base price, 5 total and 6
        // explanation.
        waitFor("the order's rows") { list.rows().size == 7 }
        fun value(i: Int) = list.rows()[i].findViewById<TextView>(R.id.tvSubscriptionDetailsValue).text.toString()
        // The time is cut off: "2026-03-02 10:00:00" shows as "2026-03-02".
        assertEquals("2026-03-02", value(0))
        // Order type "1" shows as "认购".
        assertEquals("认购", value(1))
        // A `basicPrice` of 12000.0 becomes "12,000.00元/㎡".
        assertEquals("12,000.00元/㎡", value(2))
        // A `sumPrice` of 1150050.0 becomes "1,150,050.00元".
        assertEquals("1,150,050.00元", value(5))
        // The explanation sits in the last row's input view, not in the value view.
        assertEquals("buyer pays in full", list.rows()[6].findViewById<TextView>(R.id.tvSubscriptEditInputContent).text.toString())

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvSubscriptFormSubmit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.tvFail).performClick()
        // a rejection without a reason is refused and nothing is sent
        nextTapAccepted()
        dialog.findViewById<TextView>(R.id.tvSure).performClick()
        // An empty reason gives this toast and posts nothing.
        assertEquals("请填写审核建议", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.bodies("/dt-base/processAudit/audit").isEmpty())

        dialog.findViewById<EditText>(R.id.etSuggest).setText("price too low")
        nextTapAccepted()
        dialog.findViewById<TextView>(R.id.tvSure).performClick()
        waitFor("the screen to close") { screen.isFinishing }
        val sent = backend.bodies("/dt-base/processAudit/audit").single()
        // "2" marks a rejection. `auditId` is "AU9" from the launcher, not the order id "O7".
        assertEquals("2", sent.getString("auditResultFlag"))
        assertEquals("AU9", sent.getString("auditId"))
        assertEquals("price too low", sent.getString("auditReason"))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
