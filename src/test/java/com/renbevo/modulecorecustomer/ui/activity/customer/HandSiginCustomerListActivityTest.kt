/*
 * Drives the hand check-in customer search under Robolectric. Typing into the search box sends
 * customerSearch, the two answered customers fill the rvInfo list, and tapping a row either opens
 * that customer's details or walks through the check-in dialogs. @Before answers the search for
 * both tests, and the check-in test adds the customerCheckIn answer. Dialog steps are found by
 * visible text in the latest dialog's view tree. Recorded request bodies are compared with what
 * the screen should send, including the building B1 and user U1 the tests expect after signIn().
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.ui.activity.cusdetail.CustomerDetailsActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HandSiginCustomerListActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the customers whose name or phone matches what is typed
        backend.answer("/dt-customer/checkIn/customerSearch") {
            // Two records: C1 with showStatus 1 and status 未到访, and C9 with showStatus 3. The
            // answer ignores the request body, so any search text gets both customers.
            JSONObject().put("total", "2").put("records", JSONArray().put(JSONObject()
                .put("customerId", "C1").put("userCustomerId", "UC1").put("customerName", "Li Lei")
                .put("customerPhone", "13800000001").put("showStatus", 1).put("status", "未到访"))
                .put(JSONObject().put("customerId", "C9").put("userCustomerId", "UC9").put("customerName", "Han Meimei")
                .put("customerPhone", "13800000009").put("showStatus", 3))).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun searchesTheBuildingsCustomersAndOpensOwnCustomer() {
        val app = RuntimeEnvironment.getApplication()
        RoutePaths.instance.openHandSiginCustomerList()
        // The route starts the screen from the application, so its intent is taken from the
        // application's shadow.
        val screen = Robolectric.buildActivity(HandSiginCustomerListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        screen.findViewById<EditText>(R.id.etHandSignSearchInput).setText("Li")
        // Waits until both answered customers are rows in the list.
        waitFor("the search", 100) { list.rows().size == 2 }
        val sent = backend.bodies("/dt-customer/checkIn/customerSearch").single()
        assertEquals("Li", sent.optString("phoneOrName"))
        // B1 is the building the tests expect after signIn().
        assertEquals("B1", sent.optString("buildingId"))
        assertEquals("Li Lei", list.rows()[0].findViewById<TextView>(R.id.tvItemMeCustomerName).text.toString())

        // the consultant's own customer opens its details; one not yet visited goes as type 4
        nextTapAccepted()
        // Row 0 is Li Lei, customer C1, with showStatus 1.
        list.rows()[0].performClick()
        val details = shadowOf(app).nextStartedActivity
        assertEquals(CustomerDetailsActivity::class.java.name, details.component?.className)
        assertEquals("C1", details.getStringExtra("customerId"))
        assertEquals("4", details.getStringExtra("type"))
    }

    /**
     * Collects the text of every TextView under view, depth-first in child order. Subclasses such
     * as EditText count as TextViews too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Clicks the first visible TextView whose text equals text exactly, searching depth-first from
     * the latest dialog's decor view. The !! fails the test when no such view exists. Only the
     * view's own visibility is checked, not its parents'.
     */
    private fun tapInLatestDialog(text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text && view.visibility == View.VISIBLE -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
    }

    @Test
    fun aPoolCustomerIsCheckedInAndMovedToTheConsultant() {
        backend.answer("/dt-customer/checkIn/customerCheckIn") {
            JSONObject().put("customerId", "C9").put("userCustomerId", "UC9").put("customerPhone", "13800000009").toString()
        }
        val app = RuntimeEnvironment.getApplication()
        // Built without an intent, unlike the routed launch in the other test.
        val screen = Robolectric.buildActivity(HandSiginCustomerListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // 1380 is a prefix of both answered phone numbers.
        screen.findViewById<EditText>(R.id.etHandSignSearchInput).setText("1380")
        waitFor("the search", 100) { list.rows().size == 2 }

        nextTapAccepted()
        // Row 1 is Han Meimei, customer C9, with showStatus 3.
        list.rows()[1].performClick()
        // first the pool notice, then whether the customer came today
        tapInLatestDialog("为TA签到")
        tapInLatestDialog("已到访")
        // The result dialog must name the phone number the check-in answer returned.
        waitFor("the check-in") { texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("客户【13800000009】已转到您的名下") }
        val sent = backend.bodies("/dt-customer/checkIn/customerCheckIn").single()
        assertEquals("B1", sent.optString("buildingId"))
        assertEquals("2", sent.optString("checkInType"))
        // The phone number and userCustomerId come from the tapped C9 record, and userId U1 is the
        // signed-in user.
        assertEquals("13800000009", sent.optString("customerPhone"))
        assertEquals("UC9", sent.optString("userCustomerId"))
        assertEquals("U1", sent.optString("userId"))

        // the customer's details are opened from the dialog
        nextTapAccepted()
        // tvJumpCustomerDetail in the result dialog opens the details of the customer who was just
        // checked in.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvJumpCustomerDetail).performClick()
        val details = shadowOf(app).nextStartedActivity
        assertEquals(CustomerDetailsActivity::class.java.name, details.component?.className)
        assertEquals("C9", details.getStringExtra("customerId"))
    }
}
