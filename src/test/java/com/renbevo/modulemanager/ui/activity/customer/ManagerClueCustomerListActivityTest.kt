/*
 * Checks the two manager customer lists, clue and visiting, which share one layout and the same
 * fake endpoints. start() serves the building's consultants with counts, an empty top reply, and
 * each consultant's customers keyed by userId. Each test calls a route first; a helper then reads
 * nextStartedActivity and builds the screen. listsEachConsultantsCustomers checks that the first
 * consultant loads by default and that tapping another tab reloads the list.
 * listsCustomersWithNoConsultants swaps in an empty count list and checks that the list still
 * fills.
 */
package com.renbevo.modulemanager.ui.activity.customer

import android.app.Activity
import android.view.View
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
/** the clue and visiting customer lists of the building's consultants (one screen each, the same layout) */
class ManagerClueCustomerListActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the building's consultants with how many clue (or visiting) customers each follows
        backend.answer("/dt-customer/clUserCustomer/appList/customerNums") { body ->
            if (body.optString("buildingId") != "B1") "[]" else JSONArray()
                .put(JSONObject().put("userId", "U2").put("userName", "Li Si").put("number", 2))
                .put(JSONObject().put("userId", "U3").put("userName", "Wang Wu").put("number", 1)).toString()
        }
        // The top endpoint gets an empty object, so the screen's request to it succeeds without
        // data.
        backend.answer("/dt-customer/customer/appList/top") { "{}" }
        // each consultant's clue (or visiting) customers
        backend.answer("/dt-customer/clUserCustomer/appClueList") { body ->
            val names = when (body.optString("userId")) { "U2" -> listOf("Zhang San", "Zhao Liu"); "U3" -> listOf("Sun Qi"); else -> listOf() }
            val records = JSONArray().apply { names.forEach { put(JSONObject().put("name", it).put("customerId", "C-$it")) } }
            // total is a string equal to the number of records.
            JSONObject().put("records", records).put("total", names.size.toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsEachConsultantsClueCustomers() {
        // the workbench's 线索客户 entry
        RoutePaths.openManagerClueCustomerListDefault()
        // The clue list is expected to ask appClueList with type "2".
        listsEachConsultantsCustomers(ManagerClueCustomerListActivity::class.java, "2")
    }

    @Test
    fun listsEachConsultantsVisitCustomers() {
        // the workbench's 到访客户 entry
        RoutePaths.openManagerCaseCustomerListNoFilter()
        // The visiting list uses the same endpoint with type "1".
        listsEachConsultantsCustomers(ManagerCaseCustomerListActivity::class.java, "1")
    }

    @Test
    fun aTwoColourTipShorterThanSixCharactersIsShownWhole() {
        // Replaces the customers reply for this test with one record carrying highLight 2 and a
        // three-character tip.
        backend.answer("/dt-customer/clUserCustomer/appClueList") {
            JSONObject().put("records", JSONArray().put(JSONObject().put("name", "Zhang San").put("customerId", "C1")
                .put("highLight", 2).put("tipsContent", "待跟进"))).put("total", "1").toString()
        }
        RoutePaths.openManagerClueCustomerListDefault()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(ManagerClueCustomerListActivity::class.java, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the clue customer") { list.rows().size == 1 }
        val tip = list.rows()[0].findViewById<TextView>(R.id.tvItemNewCustomerContent)
        // The tip is shown whole, without shortening, and is visible.
        assertEquals("待跟进", tip.text.toString())
        assertEquals(View.VISIBLE, tip.visibility)
    }

    @Test
    fun clueCustomersAreListedWhenNoConsultantIsCounted() {
        RoutePaths.openManagerClueCustomerListDefault()
        listsCustomersWithNoConsultants(ManagerClueCustomerListActivity::class.java)
    }

    @Test
    fun visitCustomersAreListedWhenNoConsultantIsCounted() {
        RoutePaths.openManagerCaseCustomerListNoFilter()
        listsCustomersWithNoConsultants(ManagerCaseCustomerListActivity::class.java)
    }

    /** with an empty consultant list (no consultant counted) the opened list still shows the building's customers */
    private fun listsCustomersWithNoConsultants(screenClass: Class<out Activity>) {
        // These answers are set after the route call but before the activity is built, so its
        // first requests already see them.
        backend.answer("/dt-customer/clUserCustomer/appList/customerNums") { "[]" }
        // This reply ignores the body, so the row appears whatever userId, or none, the screen
        // sends when no consultant is counted.
        backend.answer("/dt-customer/clUserCustomer/appClueList") {
            JSONObject().put("records", JSONArray().put(JSONObject().put("name", "Zhang San").put("customerId", "C1")))
                .put("total", "1").toString()
        }
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(screenClass, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the customer") { list.rows().size == 1 }
        assertEquals("Zhang San", list.rows()[0].findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString())
    }

    /** the opened list shows the first consultant's customers (asked with [type]), a tap on the second shows theirs */
    private fun listsEachConsultantsCustomers(screenClass: Class<out Activity>, type: String) {
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(screenClass, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        val consultants = screen.findViewById<RecyclerView>(R.id.rvCaseCustomerTitle)
        fun names() = list.rows().map { it.findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString() }
        // Waiting on the exact names proves the first tab's userId was sent, since the reply
        // differs by consultant.
        waitFor("the first consultant's customers") { names() == listOf("Zhang San", "Zhao Liu") }
        assertEquals(listOf("Li Si", "Wang Wu"), consultants.rows().map { it.findViewById<TextView>(R.id.tvTodoTaskTabTitle).text.toString() })
        // The last recorded request carries the type that tells the clue screen from the visiting
        // screen.
        assertEquals(type, backend.bodies("/dt-customer/clUserCustomer/appClueList").last().getString("type"))

        nextTapAccepted()
        // Taps the second tab; the list must then show only that consultant's single customer.
        consultants.rows()[1].performClick()
        waitFor("the second consultant's customers") { names() == listOf("Sun Qi") }
    }
}
