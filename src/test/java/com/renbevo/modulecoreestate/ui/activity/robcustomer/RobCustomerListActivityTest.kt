/*
 * Checks the pool of released customers a consultant may take. Setup answers the building's pool
 * rule, returns UC2 for every pool request and UC1 only when no joinPoolReason is sent, accepts
 * take requests, signs in and stores a consultant role. One test filters the pool and takes a
 * customer from its row. The other takes one from the details screen a row opens, then checks the
 * pool and the reopened details.
 */
package com.renbevo.modulecoreestate.ui.activity.robcustomer

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecorecustomer.ui.activity.cusdetail.CustomerDetailsActivity
import com.renbevo.modulecoreestate.opened
import com.lorlatra.commonlibrary.routesFromThisApp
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
class RobCustomerListActivityTest {
    private val backend = Backend()

    /**
     * userName is the releaser shown on the row, and customerId is the id with a C prefix, e.g.
     * UC1 gives CUC1.
     */
    private fun customer(id: String, name: String, phone: String, owner: String) =
        JSONObject().put("userCustomerId", id).put("customerId", "C$id").put("name", name).put("phone", phone).put("userName", owner)

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        backend.answer("/dt-building/protectionPeriodConfig/web/org/poolConfig") { JSONObject().put("snatchingNumber", 5).toString() }
        // the pool of released customers, filtered by why they were released
        backend.answer("/dt-customer/snatchingPool/app/snatchingPoolPage") { body ->
            val records = JSONArray()
            // optString gives "" for a missing key, so the unfiltered load gets both customers and
            // any reason filter gets only UC2.
            if (body.optString("joinPoolReason").isEmpty()) records.put(customer("UC1", "Zhang", "138****0001", "Li Si"))
            records.put(customer("UC2", "Chen", "138****0002", "Wang Wu"))
            JSONObject().put("records", records).toString()
        }
        backend.answer("/dt-customer/snatchingPool/snatchingCustomer") { "\"ok\"" }
        signIn()
        // a consultant (the role that may take customers from the pool)
        saveRoleId("10043", "Consultant", "1", "A1", "36")
    }

    @After
    fun stop() = backend.stop()

    /**
     * Searches depth-first for a TextView whose text matches exactly, checking the view before its
     * children; it returns the first hit, or null when none matches.
     */
    private fun View.withText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is android.view.ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
        return null
    }

    /**
     * Clicks a button found by its label in the latest dialog's decor view; the !! throws a
     * NullPointerException if there is no dialog window or no such text.
     */
    private fun dialogButton(text: String) {
        nextTapAccepted()
        ShadowDialog.getLatestDialog().window!!.decorView.withText(text)!!.performClick()
    }

    private fun phones(list: RecyclerView) = list.rows().map { it.findViewById<TextView>(R.id.tvRobCustomerPhone).text.toString() }

    @Test
    fun filtersThePoolAndTakesACustomer() {
        RoutePaths.openRobCustomerList()
        val screen = opened(RobCustomerListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvRobCustomerList)

        waitFor("the pool") { list.rows().size == 2 }
        assertEquals(listOf("138****0001", "138****0002"), phones(list))
        assertEquals("Li Si", list.rows()[0].findViewById<TextView>(R.id.tvReleaseName).text.toString())
        waitFor("the building's rule") { screen.findViewById<TextView>(R.id.tvRobSettingText).text.startsWith("每日最多抢5个客户") }
        // The first request is the unfiltered load; B1 and obtainType "1" are not set by the test,
        // so they come from the screen and the signed-in state.
        val first = backend.bodies("/dt-customer/snatchingPool/app/snatchingPoolPage").first()
        assertEquals("B1", first.getString("buildingId"))
        assertEquals("1", first.getString("obtainType"))

        // "驳回流失" keeps only the customers released for that reason
        screen.findViewById<View>(R.id.tvCasePast).performClick()
        waitFor("the filtered pool") { list.rows().size == 1 }
        // The 驳回流失 filter is sent as joinPoolReason "3", so only UC2 comes back.
        assertEquals("3", backend.bodies("/dt-customer/snatchingPool/app/snatchingPoolPage").last().getString("joinPoolReason"))
        assertEquals(listOf("138****0002"), phones(list))

        // taking a customer asks first, then tells the consultant to follow up and drops them from the pool
        list.rows()[0].findViewById<View>(R.id.btTakeThis).performClick()
        nextTapAccepted()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDialogEnterModelRight).performClick()
        waitFor("the answer") { backend.bodies("/dt-customer/snatchingPool/snatchingCustomer").isNotEmpty() }
        val taken = backend.bodies("/dt-customer/snatchingPool/snatchingCustomer").single()
        assertEquals("UC2", taken.getString("userCustomerId"))
        // U1 is not set by this test, so it comes from the signed-in state.
        assertEquals("U1", taken.getString("operatorId"))
        // The safe calls keep the poll going while the latest dialog lacks the title view or its
        // text.
        waitFor("the success dialog") {
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDialogEnterModelTitle)?.text?.toString() == "抢客成功"
        }
        nextTapAccepted()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDialogEnterModelRight).performClick()
        // Every pool answer includes UC2, so an empty list means the taken row was not put back by
        // a reload.
        waitFor("the empty pool") { list.rows().isEmpty() }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.rlRobCustomerListNull).visibility)
    }

    @Test
    fun aCustomerTakenFromTheirDetailsLeavesThePoolAndOpensAsOnesOwn() {
        backend.answer("/dt-customer/customer/app/getCustomerDetails") { JSONObject().put("customerName", "Zhang").toString() }
        RoutePaths.openRobCustomerList()
        val screen = opened(RobCustomerListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvRobCustomerList)
        waitFor("the pool") { list.rows().size == 2 }

        // a row opens the pool customer's details, where they are taken
        nextTapAccepted()
        // Robolectric records the started intent without launching it, so the test builds the
        // details screen from that intent; type is "5" here, against "1" when the details reopen
        // below.
        list.rows()[0].performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("5", intent.getStringExtra("type"))
        val details = Robolectric.buildActivity(CustomerDetailsActivity::class.java, intent).setup().visible().get()
        waitFor("the details") { details.findViewById<TextView>(R.id.tvCustomerDetailUserName).text.toString() == "Zhang" }
        nextTapAccepted()
        details.findViewById<View>(R.id.tvCustomerRob).performClick()
        // These dialogs are driven by their button labels through dialogButton.
        dialogButton("确定")
        waitFor("the success dialog") { ShadowDialog.getLatestDialog().window!!.decorView.withText("抢客成功") != null }
        dialogButton("我知道了")
        // Dismissing the success dialog finishes the details screen.
        assertEquals(true, details.isFinishing)

        // the pool drops them and their details open as the consultant's own customer
        waitFor("the pool without them") { phones(list) == listOf("138****0002") }
        // The next started activity is the details reopened for UC1 with type "1".
        val own = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CustomerDetailsActivity::class.java.name, own.component?.className)
        assertEquals("UC1", own.getStringExtra("user_customerId"))
        assertEquals("1", own.getStringExtra("type"))
    }
}
