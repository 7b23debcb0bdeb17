package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionFormActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the order's details, with the audit of its return request
        backend.answer("/dt-order/order/getAppOrderDetail") {
            JSONObject().put("orderCode", "SN-0001").put("customerName", "Zhang San").put("roomName", "3-101")
                .put("productName", "Apartment").put("counselorName", "Li Si").put("annexes", JSONArray())
                .put("orBackAuditName", "Manager Zhou").put("orBackAuditDate", "2026-12-03")
                .put("remarkList", JSONArray()).toString()
        }
        // annexes still to upload for this order
        backend.answer("/dt-order/order/isUploadedAttach") { "\"2 annexes to upload\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheOrderItsAnnexReminderAndTheAudit() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SubscriptionFormActivity.start(caller, 5, "O1")
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(5, started.requestCode)
        val screen = Robolectric.buildActivity(SubscriptionFormActivity::class.java, started.intent).setup().get()

        waitFor("the order") { text(screen, R.id.tvSubscriptNumber) == "SN-0001" }
        assertEquals("Zhang San", text(screen, R.id.tvSubscriptFormCustomNameDetails))
        assertEquals("3-101", text(screen, R.id.tvSubscriptFormSourceDetails))
        assertEquals("Apartment", text(screen, R.id.tvSubscriptFormProductDetails))
        // a manager sees who the consultant is
        assertEquals("Li Si", text(screen, R.id.tvConsultantName))

        waitFor("the annex reminder") { screen.findViewById<View>(R.id.tvRemindTip).visibility == View.VISIBLE && text(screen, R.id.tvRemindTip).isNotEmpty() }
        assertEquals("2 annexes to upload", text(screen, R.id.tvRemindTip))

        // the audit of the return request is listed, with "审核通过" where it gave no reason
        val suggestions = screen.findViewById<RecyclerView>(R.id.rvOrderSuggest)
        assertEquals(View.VISIBLE, suggestions.visibility)
        val row = suggestions.rows().single()
        assertEquals("审核人：Manager Zhou", row.findViewById<TextView>(R.id.tvPeopleName).text.toString())
        assertEquals("审核通过", row.findViewById<TextView>(R.id.tvSuggestContent).text.toString())
    }
}
