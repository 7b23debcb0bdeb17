/*
 * Checks that the key-customer screen asks the fake backend for one building's key customers over
 * a date range, and lists them. The @Before step starts the backend, registers a canned answer for
 * the list route, then signs in, so the route is ready before the screen's first request. The test
 * starts the screen through its own start helper from a bare caller activity. It rebuilds the
 * screen from the intent recorded on the caller's shadow and polls until the rows arrive. It then
 * checks names, phones, the consultant and the date bounds sent.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecoredaily.R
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
class KeyCustomerMoreActivityTest {
    private val backend = Backend()

    /**
     * Builds one customer as the list route returns it. The userCustomerId is derived from the
     * name, so each call yields a distinct id; avatar and feature are left empty.
     */
    private fun customer(name: String, phone: String, consultant: String) = JSONObject()
        .put("customerName", name).put("customerPhone", phone).put("userName", consultant).put("avatarUrl", "")
        .put("userCustomerId", "UC-$name").put("lastFollowUp", "Called back").put("lastFollowUpTime", "2026-12-16 10:00:00")
        .put("customerFeature", "").put("intentionLevelName", "A").put("statusName", "Visited").put("channelName", "Walk-in")

    @Before
    fun start() {
        backend.start()
        // the building's key customers for the range asked for
        backend.answer("/dt-customer/clUserCustomer/configCustomerList") { body ->
            val list = JSONArray()
            // Only building B1 gets customers. Any other buildingId gets an empty list with total
            // 0, so a wrong id in the request shows as zero rows and the wait times out.
            if (body.optString("buildingId") == "B1") {
                list.put(customer("Li Lei", "13800000001", "Zhang San"))
                // The second customer has no consultant name, which is why the consultant text is
                // checked on the first row only.
                list.put(customer("Han Mei", "13800000002", ""))
            }
            JSONObject().put("list", list).put("total", list.length().toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheBuildingsKeyCustomers() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        KeyCustomerMoreActivity.start(caller, "THIS_MONTH", "2026-12-01", "2026-12-31", "B1", "Sunny Garden", 5)
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(KeyCustomerMoreActivity::class.java, started.intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // The list is fetched asynchronously, so the rows are polled for instead of read straight
        // after setup.
        waitFor("the key customers") { list.rows().size == 2 }
        assertEquals(listOf("Li Lei", "Han Mei"), list.rows().map { it.findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString() })
        assertEquals(listOf("13800000001", "13800000002"), list.rows().map { it.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text.toString() })
        assertEquals("Zhang San", list.rows()[0].findViewById<TextView>(R.id.tvConsultantName).text.toString())
        val sent = backend.bodies("/dt-customer/clUserCustomer/configCustomerList").last()
        // The screen widens the day-only bounds it was given into full timestamps: the start day
        // gets 00:00:00 and the end day 23:59:59.
        assertEquals("2026-12-01 00:00:00", sent.optString("startDate"))
        assertEquals("2026-12-31 23:59:59", sent.optString("endDate"))
    }
}
