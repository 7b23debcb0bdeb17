/*
 * Checks the B+ customer list. start() answers the list with two customers only for user U1's page
 * "1" and with an empty list otherwise, always with total "2". The first test reads each row's
 * name, phone, visit action and status, plus the total line. The second taps a row's visit action:
 * when the visit check names another consultant, it expects a dialog instead of the invitation
 * screen. customer() builds one record, and texts flattens a view tree into its TextView strings.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecorecustomer.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BplusCustomerListActivityTest {
    private val backend = Backend()

    /**
     * userCustomerId is the id prefixed with U, so C1 becomes UC1.
     */
    private fun customer(id: String, name: String, phone: String, status: String, scheduleStatus: String) = JSONObject()
        .put("customerId", id).put("userCustomerId", "U$id").put("name", name).put("phone", phone)
        .put("status", status).put("scheduleStatus", scheduleStatus)

    @Before
    fun start() {
        backend.start()
        // the B+ customers of the signed-in consultant's building
        backend.answer("/dt-business/customer/getCustomerList") { body ->
            val list = if (body.optString("userId") == "U1" && body.optString("page") == "1")
                // page is compared as the string "1"; any other user or page gets an empty array.
                JSONArray().put(customer("C1", "Li Lei", "13800000001", "12", "1"))
                    .put(customer("C2", "Han Meimei", "13800000002", "13", "0"))
            else JSONArray()
            // total stays "2" even when the list is empty.
            JSONObject().put("list", list).put("total", "2").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheCustomersWithTheirVisitStep() {
        val app = RuntimeEnvironment.getApplication()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Request code 3; the started intent is read from the application's shadow.
        RoutePaths.instance.openBplusCustomerList(caller, 3)
        val screen = Robolectric.buildActivity(BplusCustomerListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the customers") { list.rows().size == 2 }
        val rows = list.rows()
        assertEquals(listOf("Li Lei", "Han Meimei"), rows.map { it.findViewById<TextView>(R.id.tvItemBplusCustomerName).text.toString() })
        assertEquals(listOf("13800000001", "13800000002"), rows.map { it.findViewById<TextView>(R.id.tvItemBplusCustomerPhone).text.toString() })
        // a customer with a scheduled visit offers its result, one without offers the invitation; status 13 is 认购
        assertEquals(listOf("到访结果", "邀约到访"), rows.map { it.findViewById<TextView>(R.id.tvItemBplusCustomerVisit).text.toString() })
        assertEquals("认购", rows[1].findViewById<TextView>(R.id.tvItemBplusCustomerStatus).text.toString())
        // The total line shows the answer's total, 2.
        assertEquals("共 2 条数据", screen.findViewById<TextView>(R.id.tvBplusCustomerListCustomerNum).text.toString())
    }

    /**
     * Depth-first collection of TextView strings, the same walk SigningBActivityTest uses.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aCustomerWhoVisitedAnotherConsultantIsNotInvitedAgain() {
        // the visit check finds the customer already received by another consultant
        backend.answer("/dt-business/customer/getMonitorCase") {
            // The check answers with user U2, not the U1 that the list answer requires.
            JSONObject().put("userId", "U2").put("userName", "Wang Fang").put("buildingAlias", "Sunny Garden").toString()
        }
        val app = RuntimeEnvironment.getApplication()
        // Built without an intent, so the screen starts with no extras.
        val screen = Robolectric.buildActivity(BplusCustomerListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the customers") { list.rows().size == 2 }

        nextTapAccepted()
        // The second row has scheduleStatus 0, so its visit action reads 邀约到访, and tapping it
        // sends the visit check for that customer.
        list.rows()[1].findViewById<TextView>(R.id.tvItemBplusCustomerVisit).performClick()
        waitFor("the visit check") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog's message is found by walking its decor view.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("客户已到访案场"))
        val check = backend.bodies("/dt-business/customer/getMonitorCase").single()
        assertEquals("C2", check.optString("customerId"))
        assertEquals("13800000002", check.optString("phone"))
        // the invitation screen is not opened
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
