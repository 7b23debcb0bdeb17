/*
 * Tests the manager's order list, which has a subscriptions page (the left fragment) and a returns
 * page (the right fragment). On the subscriptions page, the per-consultant counts become tabs. The
 * list answer filters by `counselorId`, so the rows shown reveal which consultant was asked, and
 * tapping a row opens the subscription form with its `orderId`. The returns test registers its own
 * endpoints and opens the screen on page 1.
 */
package com.renbevo.modulemanager.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.ui.activity.SubscriptionFormActivity
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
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
class ManagerOrderListActivityTest {
    private val backend = Backend()

    /**
     * Every order shares one room; only the id and customer name vary.
     */
    private fun order(id: String, name: String) = JSONObject().put("orderId", id).put("customerName", name).put("roomName", "3-101")

    @Before
    fun start() {
        backend.start()
        // the building's subscriptions, counted by consultant
        backend.answer("/dt-order/order/orderCount") {
            // The consultants in tab order: "U2" with two orders, then "U3" with one.
            JSONArray().put(JSONObject().put("counselorId", "U2").put("counselorName", "Li Si").put("orderCount", 2))
                .put(JSONObject().put("counselorId", "U3").put("counselorName", "Wang Wu").put("orderCount", 1)).toString()
        }
        // Unknown or missing consultant ids get an empty list. `total` is the list's length as a
        // string.
        backend.answer("/dt-order/order/list") { body ->
            val list = when (body.optString("counselorId")) {
                "U2" -> JSONArray().put(order("O1", "Zhang San")).put(order("O2", "Zhao Liu"))
                "U3" -> JSONArray().put(order("O3", "Sun Qi"))
                else -> JSONArray()
            }
            JSONObject().put("list", list).put("total", list.length().toString()).toString()
        }
        signIn()
        // a manager who sees subscriptions and their returns
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "role_permission_code", "0102090100,0102090200")
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsEachConsultantsSubscriptionsAndOpensOne() {
        // the workbench's 认购 entry
        RoutePaths.openManagerOrderList("1", 0, null)
        // The route starts from the application, so its intent is read from the application's
        // shadow.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(ManagerOrderListActivity::class.java, started).setup().get()
        assertEquals("认购单", screen.findViewById<TextView>(R.id.tvSubscript).text.toString())
        assertEquals("退购单", screen.findViewById<TextView>(R.id.tvSignUp).text.toString())

        // The `!!` fails the test if the left page has no view yet.
        val page = screen.leftFragment!!.view!!
        val list = page.findViewById<RecyclerView>(R.id.rvInfo)
        val tabs = page.findViewById<RecyclerView>(R.id.rvOrderCounselor)
        fun names() = list.rows().map { it.findViewById<TextView>(R.id.tvCustomerName).text.toString() }
        // The first consultant's rows load with no tap, so "U2" is chosen by default.
        waitFor("the first consultant's subscriptions") { names() == listOf("Zhang San", "Zhao Liu") }
        assertEquals(listOf("Li Si", "Wang Wu"), tabs.rows().map { it.findViewById<TextView>(R.id.tvTodoTaskTabTitle).text.toString() })
        // `housesId` "B1" is not given to the route, so the screen takes it from elsewhere than
        // its intent.
        assertEquals("B1", backend.bodies("/dt-order/order/list").last().getString("housesId"))

        nextTapAccepted()
        // Tapping the second tab asks for "U3", whose only order is "Sun Qi".
        tabs.rows()[1].performClick()
        waitFor("the second consultant's subscriptions") { names() == listOf("Sun Qi") }

        list.rows()[0].performClick()
        // The order row starts the subscription form for a result with `orderId` "O3".
        val opened = shadowOf(screen).nextStartedActivityForResult
        assertEquals(SubscriptionFormActivity::class.java.name, opened.intent.component?.className)
        assertEquals("O3", opened.intent.getStringExtra("orderId"))
    }

    @Test
    fun listsTheReturnsWhenNoConsultantIsCounted() {
        // the building's returns, with no consultant counted
        backend.answer("/dt-order/order/back/backOrderCount") { "[]" }
        backend.answer("/dt-order/order/back/pageAll") {
            JSONObject().put("list", JSONArray().put(order("B7", "Zhou Ba"))).put("total", "1").toString()
        }
        // opened on its 退购 page, as the sales statistics open it
        RoutePaths.openManagerOrderList("1", 1, null)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(ManagerOrderListActivity::class.java, started).setup().get()

        // The returns are on the right page.
        val list = screen.rightFragment!!.view!!.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the returns") { list.rows().map { it.findViewById<TextView>(R.id.tvCustomerName).text.toString() } == listOf("Zhou Ba") }
    }
}
