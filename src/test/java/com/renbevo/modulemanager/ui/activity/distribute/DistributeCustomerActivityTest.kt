/*
 * Checks the visiting customer distribution screen when it is launched with a chosen consultant.
 * start() serves two consultants and their customers keyed by userId. The test launches with U3
 * and checks that this consultant's customers are shown and requested first. It then ticks one
 * customer, taps next, and checks the picker's type and the id left in SingleChooseConsultant.
 */
package com.renbevo.modulemanager.ui.activity.distribute

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.SingleChooseConsultant
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DistributeCustomerActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the building's consultants with how many visiting customers each follows
        backend.answer("/dt-customer/clUserCustomer/appList/customerNums") { body ->
            if (body.optString("buildingId") != "B1") "[]" else JSONArray()
                .put(JSONObject().put("userId", "U2").put("userName", "Li Si").put("number", 2))
                .put(JSONObject().put("userId", "U3").put("userName", "Wang Wu").put("number", 2)).toString()
        }
        // each consultant's visiting customers
        backend.answer("/dt-customer/clUserCustomer/appClueList") { body ->
            val customers = when (body.optString("userId")) { "U2" -> listOf("Zhang San" to "21"); "U3" -> listOf("Sun Qi" to "31", "Zhou Ba" to "32"); else -> listOf() }
            // Each record carries customerId, which the holder later receives as an integer.
            val records = JSONArray().apply { customers.forEach { put(JSONObject().put("name", it.first).put("customerId", it.second)) } }
            JSONObject().put("records", records).put("total", customers.size.toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun opensOnTheCallersConsultantAndHandsTheTickedCustomerOn() {
        // the visiting customer list, with Wang Wu's tab chosen, opens it this way
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The second argument names the consultant whose customers open first. The screen is
        // started for a result, so its intent is taken from the for-result queue.
        DistributeCustomerActivity.launch(caller, "U3", 5)
        val started = shadowOf(caller).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(DistributeCustomerActivity::class.java, started.intent).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("Wang Wu's customers") { list.rows().size == 2 }
        assertEquals(listOf("Sun Qi", "Zhou Ba"), list.rows().map { it.findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString() })
        // the count of every consultant's clues (privacy 1) is asked for on the same path at the same time
        assertEquals("U3", backend.bodies("/dt-customer/clUserCustomer/appClueList").single { it.optInt("privacy") != 1 }.getString("userId"))

        // Ticks the second row, whose customerId is "32".
        list.rows()[1].performClick()
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvNextStep).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ChoseConsultantActivity::class.java.name, picker.intent.component!!.className)
        // The picker gets type "1" here, while the clue screen passes "2".
        assertEquals("1", picker.intent.getStringExtra("type"))
        assertEquals(listOf(32), SingleChooseConsultant.get().customerIds)
    }
}
