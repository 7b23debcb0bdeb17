/*
 * Drives the manager's contract-return screen against a stub backend. The test opens the screen
 * the way the approval list does and checks that a pending return is shown with its audit button.
 * It then passes the return through the audit dialog and checks both the screen's new state and
 * the audit request it sent. The info stub's reply depends on the audited flag, and only the audit
 * stub sets that flag, so a screen that changes state must have read the return again after
 * auditing.
 */
package com.renbevo.modulemanager.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.modulemanager.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ManagerRetreatOrderActivityTest {
    private val backend = Backend()
    @Volatile private var audited = false

    @Before
    fun start() {
        backend.start()
        // a contract's return: waiting for the manager until they pass it
        backend.answer("/dt-order/order/back/orBackAppInfo") {
            JSONObject().put("backCode", "TQ-0007").put("customerName", "Zhang San").put("productName", "Villa")
                .put("roomName", "5-201").put("counselorName", "Li Si").put("contractCode", "HT-0042")
                .put("businessResult", if (audited) 1 else 3).toString()
        }
        backend.answer("/dt-order/order/back/audit") { audited = true; "\"ok\"" }
        signIn()
        // a manager allowed to audit contract returns
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code", "0102100201")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsAPendingContractReturnAndPassesIt() {
        // the approval list opens a contract return this way
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ManagerRetreatOrderActivity.navigateTo(host, "77", "2")
        // The intent that navigateTo started on the host is replayed into a real
        // ManagerRetreatOrderActivity. Its first argument, "77", comes back below as the audit's
        // businessId.
        val screen = Robolectric.buildActivity(ManagerRetreatOrderActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        waitFor("the return") { text(R.id.tvSubscriptNumber) == "TQ-0007" }
        assertEquals("Zhang San", text(R.id.tvSubscriptFormCustomNameDetails))
        assertEquals("签约单-HT-0042", text(R.id.tvRemindMessage))
        assertEquals("待审核", text(R.id.tvSaleStatus))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.llAgainSubmitRoot).visibility)
        assertEquals("审核退签单", text(R.id.tvAgainSubmit))

        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvAgainSubmit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("退签审核", dialog.findViewById<TextView>(R.id.tvCheckOrderTitle).text.toString())
        dialog.findViewById<TextView>(R.id.tvPass).performClick()
        nextTapAccepted()
        dialog.findViewById<TextView>(R.id.tvSure).performClick()
        // Only an info reply sent after the audit carries businessResult 1. This wait therefore
        // passes only if the screen reloads the return once the dialog is confirmed.
        waitFor("the passed return") { text(R.id.tvSaleStatus) == "已通过" }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llAgainSubmitRoot).visibility)
        // single() also fails the test if the audit was sent twice or not at all. Choosing tvPass
        // shows up in the body as approveResult "1".
        val sent = backend.bodies("/dt-order/order/back/audit").single()
        assertEquals("CONTRACT_BACK", sent.getString("type"))
        assertEquals("77", sent.getString("businessId"))
        assertEquals("1", sent.getString("approveResult"))
    }
}
