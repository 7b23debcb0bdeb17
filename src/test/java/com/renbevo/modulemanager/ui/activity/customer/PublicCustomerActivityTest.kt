/*
 * Checks the public customer pool screen. start() serves a hide-overdue flag, per-class counts,
 * and each class's customers keyed by the classify field. The test opens the screen by route and
 * checks the first class's list and the second tab's title and count. It then taps that tab to
 * load the second class.
 */
package com.renbevo.modulemanager.ui.activity.customer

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
class PublicCustomerActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // The flag comes back as a JSON string, not a boolean.
        backend.answer("/dt-customer/customer/isHideOverdueCustomerBtn") { "\"true\"" }
        // how many customers the pool holds in each class
        backend.answer("/dt-customer/customerPublicPool/app/list/leftCount") {
            // The second tab is expected to show 2, which is leaveUserVisitSum; leaveUserDealSum
            // is 1.
            JSONObject().put("leaveUserDealSum", 1).put("leaveUserVisitSum", 2).toString()
        }
        // the pool's customers of the class asked for
        backend.answer("/dt-customer/customerPublicPool/app/page") { body ->
            val names = when (body.optString("classify")) { "1" -> listOf("Zhang San"); "2" -> listOf("Li Si", "Wang Wu"); else -> listOf() }
            val records = JSONArray().apply { names.forEach { put(JSONObject().put("name", it).put("customerId", "C-$it")) } }
            JSONObject().put("records", records).put("total", names.size.toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun countsThePoolByClassAndListsEachClass() {
        // the workbench's 公客池 entry
        RoutePaths.openPublicCustomer()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(PublicCustomerActivity::class.java, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        val tabs = screen.findViewById<RecyclerView>(R.id.rvPublicCustomerTab)
        fun names() = list.rows().map { it.findViewById<TextView>(R.id.tvPublicCustomerItemName).text.toString() }
        // Both conditions are needed because the list and the tabs are filled from separate
        // requests that may finish in either order.
        waitFor("the first class") { names() == listOf("Zhang San") && tabs.rows().isNotEmpty() }
        assertEquals("离案成员到访客户", tabs.rows()[1].findViewById<TextView>(R.id.tvTodoTaskTabTitle).text.toString())
        assertEquals("2", tabs.rows()[1].findViewById<TextView>(R.id.tvTodoTaskNum).text.toString())
        // The page request must carry building B1, even though the route is called with no
        // arguments.
        assertEquals("B1", backend.bodies("/dt-customer/customerPublicPool/app/page").last().getString("buildingId"))

        nextTapAccepted()
        tabs.rows()[1].performClick()
        // The tap must ask with classify "2", the only value that returns these two names.
        waitFor("the second class") { names() == listOf("Li Si", "Wang Wu") }
    }
}
