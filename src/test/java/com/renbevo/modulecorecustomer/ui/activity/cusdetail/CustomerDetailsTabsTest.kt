/*
 * Robolectric tests for the three tabs of the customer details screen. Each test opens the screen
 * through the route helper, selects one tab on the SlidingTabLayout and waits for that tab's list
 * to fill from the canned server replies set up in start. It then reads the request bodies
 * recorded for a path to check that customer id "C1" and user customer id "UC1" reached the
 * server. The news and order tests also tap a row and check that the subscription form was started
 * with the expected order id.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.ui.activity.SubscriptionFormActivity
import com.flyco.tablayout.SlidingTabLayout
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The three tabs of the customer details screen: info (standing book), news and orders. */
@RunWith(RobolectricTestRunner::class)
class CustomerDetailsTabsTest {
    /**
     * JUnit creates a new test class instance for each test, so each test gets its own server with
     * its own recorded requests.
     */
    private val backend = Backend()
    /**
     * This is a field because the path is both answered in start and read back by the info test.
     */
    private val details = "/dt-customer/customer/app/getCustomerDetails"

    @Before
    fun start() {
        // The server is started before any answer is registered and before signIn, so the first
        // request already has a reply.
        backend.start()
        // the customer (the header and the info tab ask the same detail), the building, its standing book (a work unit field, labelled by fieldValue)
        backend.answer(details) {
            JSONObject().put("customerId", "C1").put("userCustomerId", "UC1").put("customerName", "Wang")
                .put("phone", "13800000001").put("workUnit", "ACME").toString()
        }
        // The building lookup gets a small object here, while the two calls below get an empty
        // array and an empty object, so those calls receive well-formed replies with no content.
        backend.answer("/dt-building/houses/info/noToken/getBuHousesInfo") { JSONObject().put("cityCode", "330100").put("cityName", "Hangzhou").toString() }
        backend.answer("/dt-customer/standingbook/building/group") {
            // The fieldKey "workUnit" matches the key in the customer reply, and fieldValue is the
            // label. The info test therefore expects the label and the value joined by a
            // full-width colon.
            JSONObject().put("baseInfoVos", JSONArray().put(JSONObject().put("fieldKey", "workUnit").put("fieldValue", "工作单位")
                .put("styleType", "1").put("inputType", "1").put("ifShow", "true").put("ifRequired", "0"))).toString()
        }
        backend.answer("/dt-base/building/base/channel/getWebDetailChannelList") { "[]" }
        backend.answer("/dt-building/v1/search/criteria/aggs/noToken/all/byCityCode") { "{}" }
        // his news: another consultant entered a subscription; his orders: one subscription
        backend.answer("/dt-customer/customerDy/appGetCustomerDynamicList") {
            // There is one record, with businessType SUBSCRIPTION and businessId "S1". The news
            // test expects tapping its detail to start the form with orderId "S1".
            JSONObject().put("total", "1").put("list", JSONArray().put(JSONObject().put("userId", "U2").put("userName", "Zhao")
                .put("actionCode", 9).put("createDate", "2026-12-01").put("dynamicTime", "2026-12-01 10:00:00")
                .put("dynamicInfoResp", JSONObject().put("dynamicContent", "录入认购").put("linkTitle", "认购单")
                    .put("businessType", "SUBSCRIPTION").put("businessId", "S1")))).toString()
        }
        // Unlike the other replies, the orders reply is a bare array. Its type "1" is expected to
        // appear as "认购" in the order test.
        backend.answer("/dt-order/order/listForApp") {
            JSONArray().put(JSONObject().put("orderId", "O1").put("type", "1").put("customerName", "Wang").put("roomName", "1-101")).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * The route helper starts the screen from the application context. The shadow takes that
     * intent, and setup().visible() then creates, resumes and attaches the real activity.
     */
    private fun open(): CustomerDetailsActivity {
        RoutePaths.openCustomerDetailsByType("C1", "UC1", "1")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(CustomerDetailsActivity::class.java, intent).setup().visible().get()
    }

    /**
     * Collects the text of every TextView under this view, depth-first in child order. Any leaf
     * that is not a TextView adds nothing.
     */
    private fun View.texts(): List<String> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else listOfNotNull((this as? TextView)?.text?.toString())

    /**
     * Selecting the tab does not guarantee the fragment's view exists yet. The wait holds until
     * mFragments[index] has a view containing the list, which the !! on the return line relies on.
     */
    private fun CustomerDetailsActivity.tab(index: Int, list: Int): RecyclerView {
        findViewById<SlidingTabLayout>(R.id.tlCustomerTab).currentTab = index
        waitFor("tab $index") { mFragments[index].view?.findViewById<RecyclerView>(list) != null }
        return mFragments[index].view!!.findViewById(list)
    }

    /**
     * Consumes the next started activity and fails unless it is the subscription form.
     */
    private fun opened(): Intent {
        val form = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SubscriptionFormActivity::class.java.name, form.component?.className)
        return form
    }

    @Test
    fun infoTabShowsTheStandingBookFieldsWithTheCustomersValues() {
        val list = open().tab(0, R.id.rvCustomerInfo)
        waitFor("the info") { list.rows().flatMap { it.texts() }.contains("工作单位：ACME") }
        // both the header and the tab ask for this customer
        val sent = backend.bodies(details)
        // Mapping to a set drops duplicates. The check passes however many requests the header and
        // the tab send, as long as every one carries C1 and UC1.
        assertEquals(setOf("C1" to "UC1"), sent.map { it.optString("customerId") to it.optString("userCustomerId") }.toSet())
    }

    @Test
    fun newsTabShowsTheRecordsAndASubscriptionRecordOpensItsForm() {
        // The news and order tabs use the same list id. The tab index alone decides which
        // fragment's list is returned.
        val list = open().tab(1, R.id.rvInfo)
        waitFor("the news") { list.rows().any { it.findViewById<TextView>(R.id.tvOtheName).text.toString() == "Zhao" } }
        // last() takes the most recent request sent to that path.
        val sent = backend.bodies("/dt-customer/customerDy/appGetCustomerDynamicList").last()
        assertEquals("C1", sent.getString("customerId"))
        assertEquals("UC1", sent.getString("userCustomerId"))

        nextTapAccepted()
        // The click goes to the detail text view inside the first row, not to the row itself.
        list.rows().first().findViewById<TextView>(R.id.tvOtherMessageDetail).performClick()
        assertEquals("S1", opened().getStringExtra("orderId"))
    }

    @Test
    fun orderTabShowsTheOrdersAndARowOpensItsForm() {
        val list = open().tab(2, R.id.rvInfo)
        waitFor("the orders") { list.rows().any { it.findViewById<TextView>(R.id.tvRoomName).text.toString() == "1-101" } }
        val row = list.rows().first()
        assertEquals("认购", row.findViewById<TextView>(R.id.tvOrderType).text.toString())
        val sent = backend.bodies("/dt-order/order/listForApp").last()
        assertEquals("C1", sent.getString("customerId"))
        assertEquals("UC1", sent.getString("userCustomerId"))

        nextTapAccepted()
        row.performClick()
        assertEquals("O1", opened().getStringExtra("orderId"))
    }
}
