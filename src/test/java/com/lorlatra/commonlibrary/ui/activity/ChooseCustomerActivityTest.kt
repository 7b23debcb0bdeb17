/*
 * Opens the customer chooser the way a caller would, then checks its list and the result it
 * returns. The backend answers the customer-list path with two customers. signIn stores user U1,
 * building B1 and role R7, and the screen must copy these into its request. The screen is built
 * from the intent the caller recorded, its rows are awaited, and the second row is tapped.
 */
package com.lorlatra.commonlibrary.ui.activity

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.commonlibrary.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 选择客户 (ChooseCustomerActivity.startActivity): the consultant's customers, and the one tapped handed back. */
@RunWith(RobolectricTestRunner::class)
class ChooseCustomerActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // This answer is registered before any screen starts, so the first request already finds
        // it.
        backend.answer("/dt-customer/clUserCustomer/findAllCustomerForApp") {
            JSONObject().put("pages", "1").put("list", JSONArray()
                .put(JSONObject().put("customerId", "C1").put("userCustomerId", "UC1").put("customerName", "Zhang San").put("customerPhone", "138****0001"))
                .put(JSONObject().put("customerId", "C2").put("userCustomerId", "UC2").put("customerName", "Li Si").put("customerPhone", "139****0002"))).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheCustomersAndHandsThePickedOneBack() {
        // A plain Activity acts as the caller, so the intent it starts can be read from its
        // shadow.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChooseCustomerActivity.startActivity(caller)
        // Robolectric does not launch started activities itself, so the screen is built from the
        // recorded intent and keeps that intent's extras.
        val screen = Robolectric.buildActivity(ChooseCustomerActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // rows() lays the list out again on each round, so the rows appear once the answer has
        // been bound.
        waitFor("the customers") { list.rows().size == 2 }
        assertEquals(listOf("Zhang San", "Li Si"), list.rows().map { it.findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString() })
        // The first request sent to this path must carry the stored user, building and role.
        val sent = backend.bodies("/dt-customer/clUserCustomer/findAllCustomerForApp").first()
        assertEquals("U1", sent.getString("userId"))
        assertEquals("B1", sent.getString("buildingId"))
        assertEquals("R7", sent.getString("roleId"))

        // This resets the double-tap guard, which would otherwise drop a tap that comes within 600
        // ms of an earlier one.
        nextTapAccepted()
        // Row 1 is Li Si, whose userCustomerId is UC2.
        list.rows()[1].performClick()
        // Picking a customer finishes the screen right away, so no waiting is needed.
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("UC2", (shadowOf(screen).resultIntent.getSerializableExtra("choose_customer") as CustomerListResult).userCustomerId)
    }
}
