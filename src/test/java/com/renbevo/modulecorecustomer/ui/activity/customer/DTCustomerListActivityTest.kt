/*
 * Drives the building's customer list screen under Robolectric against a stubbed Backend and
 * checks three paths. The first covers the local tab's list and its add button opening customer
 * details. The second covers the search screen narrowing by typed text, and the third covers the
 * all tab joining a pool customer to the building. Setup starts the backend, registers the list
 * endpoint and then signs in, and teardown stops the backend. The requests the screen sends are
 * read back through backend.bodies, so each test can check what was asked for as well as what is
 * shown.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DTCustomerListActivityTest {
    /**
     * JUnit 4 builds a new test instance for each test, so each test gets its own Backend and its
     * own set of answers.
     */
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the building's customers, narrowed by name or phone when one is typed
        backend.answer("/dt-customer/customer/getDtCustomer") { body ->
            val all = listOf(JSONObject().put("customerId", "C1").put("userCustomerId", "UC1").put("customerName", "Li Lei").put("customerPhone", "13800000001"),
                JSONObject().put("customerId", "C2").put("userCustomerId", "UC2").put("customerName", "Han Meimei").put("customerPhone", "13800000002"))
            // optString gives an empty string when the key is missing, so a request without
            // phoneOrName gets the whole building list.
            val key = body.optString("phoneOrName")
            // Only building B1 has customers, and any other buildingId gets an empty list.
            // Filtering looks at names only: "Han" keeps Han Meimei, while a typed phone number
            // would match no one here.
            val list = if (body.optString("buildingId") != "B1") emptyList() else all.filter { key.isEmpty() || it.getString("customerName").contains(key) }
            // total goes out as a string, "2" when both customers are returned, and the screen
            // turns it into 共 2条数据.
            JSONObject().put("list", JSONArray(list)).put("total", list.size.toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheBuildingsCustomersAndOpensOne() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(DTCustomerListActivity::class.java, Intent(app, DTCustomerListActivity::class.java)).setup().get()
        // the local tab's page
        waitFor("the local tab") { screen.mFragments[0].view != null }
        // mFragments[0] is the local tab's fragment. requireView throws while its view is null,
        // which is why the wait above comes first.
        val page = screen.mFragments[0].requireView()
        val list = page.findViewById<RecyclerView>(R.id.rvInfo)

        // Both of B1's stubbed customers must be bound before the order and count are checked.
        waitFor("the customers", 50) { list.rows().size == 2 }
        // Rows keep the server's order: Li Lei first, Han Meimei second.
        assertEquals(listOf("Li Lei", "Han Meimei"), list.rows().map { it.findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString() })
        // 共 2条数据 ("2 records in all") comes from the answer's total field.
        assertEquals("共 2条数据", page.findViewById<TextView>(R.id.tvDTCustomerListCustomerNum).text.toString())
        // The latest list request must carry the signed-in user id U1.
        assertEquals("U1", backend.bodies("/dt-customer/customer/getDtCustomer").last().optString("userId"))

        // a customer of the local tab is opened from its add button
        nextTapAccepted()
        // Row 1 is Han Meimei, so the details screen should get her customerId C2.
        list.rows()[1].findViewById<TextView>(R.id.tvItemChooseCustomerAdd).performClick()
        // nextStartedActivity takes the most recent started intent off the shadow application's
        // queue.
        val details = shadowOf(app).nextStartedActivity
        assertEquals(CustomerDetailsActivity::class.java.name, details.component?.className)
        assertEquals("C2", details.getStringExtra("customerId"))
    }

    @Test
    fun searchFromTheLocalTabSearchesTheBuildingsCustomers() {
        val app = RuntimeEnvironment.getApplication()
        val lists = Robolectric.buildActivity(DTCustomerListActivity::class.java, Intent(app, DTCustomerListActivity::class.java)).setup().get()
        // Waits until the screen has sent its first list request before the search screen is
        // opened.
        waitFor("the customers") { backend.bodies("/dt-customer/customer/getDtCustomer").isNotEmpty() }
        nextTapAccepted()
        lists.findViewById<TextView>(R.id.tvDTCustomerListSearch).performClick()
        // The search screen is built from the very intent the list screen started, so it gets
        // whatever extras that screen passed.
        val search = Robolectric.buildActivity(DTSearchCustomerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = search.findViewById<RecyclerView>(R.id.rvInfo)

        // Setting the text alone must trigger the search; no button is pressed.
        search.findViewById<EditText>(R.id.etChooseSearchInput).setText("Han")
        // Of the two customers only Han Meimei's name contains "Han", so one row is expected.
        waitFor("the search", 100) { list.rows().size == 1 }
        assertEquals("Han", backend.bodies("/dt-customer/customer/getDtCustomer").last().optString("phoneOrName"))
        assertEquals("Han Meimei", list.rows()[0].findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString())
    }

    @Test
    fun aPoolCustomerOfTheAllTabJoinsTheBuilding() {
        // The pool endpoint is answered only in this test, with one customer C7 who is not in the
        // building list.
        backend.answer("/dt-customer/customer/getDtCustomerPool") {
            JSONObject().put("list", JSONArray().put(JSONObject().put("customerId", "C7").put("userCustomerId", "UC7")
                .put("customerName", "Zhao Lei").put("customerPhone", "13800000007"))).put("total", "1").toString()
        }
        // The join is answered with an empty JSON string.
        backend.answer("/dt-customer/customer/addJoinBuilding") { "\"\"" }
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(DTCustomerListActivity::class.java, Intent(app, DTCustomerListActivity::class.java)).setup().get()
        nextTapAccepted()
        // Switching to the all tab is what creates the view of mFragments[1].
        screen.findViewById<TextView>(R.id.tvDTCustomerListAll).performClick()
        waitFor("the all tab") { screen.mFragments[1].view != null }
        val list = screen.mFragments[1].requireView().findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the pool", 50) { list.rows().size == 1 }
        assertEquals("Zhao Lei", list.rows()[0].findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString())

        nextTapAccepted()
        list.rows()[0].findViewById<TextView>(R.id.tvItemChooseCustomerJoin).performClick()
        // the join's own toast (an earlier one may be showing)
        waitFor("the join") { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvMsg)?.text?.toString() == "客户成功加入本案接待池" }
        // single() fails unless the join button sent exactly one request.
        val sent = backend.bodies("/dt-customer/customer/addJoinBuilding").single()
        // The join must carry building B1 and both ids of the picked pool customer.
        assertEquals("B1", sent.optString("buildingId"))
        assertEquals("C7", sent.optString("customerId"))
        assertEquals("UC7", sent.optString("userCustomerId"))
        // then home is opened
        assertEquals("com.renbevo.houseaide.ui.activity.HomeActivity", shadowOf(app).nextStartedActivity.component?.className)
    }
}
