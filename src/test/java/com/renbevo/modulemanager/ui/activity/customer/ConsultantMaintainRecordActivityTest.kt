/*
 * Checks the screen that lists the consultants following one clue customer. start() serves that
 * list only for customer C5 in building B1. The test opens the screen by route with the customer
 * id and reads the consultant names and the reminder line.
 */
package com.renbevo.modulemanager.ui.activity.customer

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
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
class ConsultantMaintainRecordActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the consultants who follow this clue customer
        backend.answer("/dt-customer/customer/clue/moreCounselorRecord") { body ->
            if (body.optString("customerId") != "C5" || body.optString("buildingId") != "B1") "[]" else JSONArray()
                .put(JSONObject().put("customerName", "Zhang San").put("customerPhone", "138****0000").put("clCounselorName", "Li Si"))
                .put(JSONObject().put("customerName", "Zhang San").put("customerPhone", "138****0000").put("clCounselorName", "Wang Wu"))
                .toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheConsultantsFollowingTheCustomer() {
        RoutePaths.openConsultantMaintainRecord("C5")
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(ConsultantMaintainRecordActivity::class.java, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the consultants") { list.rows().size == 2 }
        // The names come from clCounselorName, not customerName, which is the same in both
        // records.
        assertEquals(listOf("Li Si", "Wang Wu"), list.rows().map { it.findViewById<TextView>(R.id.tvUserName).text.toString() })
        assertEquals(View.VISIBLE, list.rows()[0].findViewById<View>(R.id.tvUserName).visibility)
        // The count inside the reminder, 2, equals the number of records returned.
        assertEquals("该线索客户共有2个顾问正在跟进，以下为顾问明细", screen.findViewById<TextView>(R.id.tvRemindMessage).text.toString())
    }
}
