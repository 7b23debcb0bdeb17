package com.renbevo.modulecorecustomer.ui.activity.customer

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

@RunWith(RobolectricTestRunner::class)
class HandSiginCustomerListActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the customers whose name or phone matches what is typed
        backend.answer("/dt-customer/checkIn/customerSearch") {
            JSONObject().put("total", "1").put("records", JSONArray().put(JSONObject()
                .put("customerId", "C1").put("userCustomerId", "UC1").put("customerName", "Li Lei")
                .put("customerPhone", "13800000001").put("showStatus", 1).put("status", "未到访"))).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun searchesTheBuildingsCustomersAndOpensOwnCustomer() {
        val app = RuntimeEnvironment.getApplication()
        RoutePaths.instance.openHandSiginCustomerList()
        val screen = Robolectric.buildActivity(HandSiginCustomerListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        screen.findViewById<EditText>(R.id.etHandSignSearchInput).setText("Li")
        waitFor("the search", 100) { list.rows().size == 1 }
        val sent = backend.bodies("/dt-customer/checkIn/customerSearch").single()
        assertEquals("Li", sent.optString("phoneOrName"))
        assertEquals("B1", sent.optString("buildingId"))
        assertEquals("Li Lei", list.rows()[0].findViewById<TextView>(R.id.tvItemMeCustomerName).text.toString())

        // the consultant's own customer opens its details; one not yet visited goes as type 4
        nextTapAccepted()
        list.rows()[0].performClick()
        val details = shadowOf(app).nextStartedActivity
        assertEquals(CustomerDetailsActivity::class.java.name, details.component?.className)
        assertEquals("C1", details.getStringExtra("customerId"))
        assertEquals("4", details.getStringExtra("type"))
    }
}
