/*
 * Drives the key-customer picker against a stubbed backend. The before step stubs the day's
 * check-in list and the save endpoint, and registers both answers ahead of building any screen.
 * Each test then calls the static start on a plain caller activity and builds the real screen from
 * the intent that start sent. It toggles the first row's checkbox and taps save. It then reads the
 * single recorded save body to see which customer ids go out as checked and which as locked.
 */
package com.renbevo.modulecoredaily.ui.activity.field

import android.app.Activity
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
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
class AddKeyCustomerActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the building's customers who came in that day; Han Mei is already in the report
        backend.answer("/dt-customer/clUserCustomer/checkInCustomerLists") { body ->
            if (body.optString("buildingId") != "B1") "[]"
            else JSONArray()
                .put(JSONObject().put("userCustomerId", "UC1").put("customerName", "Li Lei").put("hasSelected", false).put("hasLock", false))
                .put(JSONObject().put("userCustomerId", "UC2").put("customerName", "Han Mei").put("hasSelected", true).put("hasLock", false))
                .toString()
        }
        // The save endpoint answers with a plain JSON string. The tests look only at what was sent
        // to it, not at how its reply is used.
        backend.answer("/dt-building/dailyCustomer/updateDailyCheckAndLockCustomer") { "\"ok\"" }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun addsTheChosenCustomersToTheReport() {
        // The caller is a bare Activity. Start launches the screen for a result from it, and the
        // shadow's nextStartedActivityForResult gives back the intent needed to build the screen
        // under test.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AddKeyCustomerActivity.start(caller, "2026-12-17", 21)
        val screen = Robolectric.buildActivity(AddKeyCustomerActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the day's customers") { list.rows().size == 2 }
        assertEquals(listOf("Li Lei", "Han Mei"), list.rows().map { it.findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString() })
        // The date string passed to start reaches the list request as startDate, with a midnight
        // time part appended.
        assertEquals("2026-12-17 00:00:00", backend.bodies("/dt-customer/clUserCustomer/checkInCustomerLists").last().optString("startDate"))

        // Row 0 (UC1) arrived unselected, so ticking it adds it. Row 1 (UC2) arrived already
        // selected, so the saved list keeps UC2 first and appends UC1, giving "UC2,UC1".
        list.rows()[0].findViewById<CheckBox>(R.id.cbChoose).performClick()
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvSave).performClick()
        waitFor("the choice saved") { screen.isFinishing }
        val sent = backend.bodies("/dt-building/dailyCustomer/updateDailyCheckAndLockCustomer").single()
        assertEquals("UC2,UC1", sent.optString("hasCheckCustomerIds"))
        // Neither row arrived locked, so the locked-id field is sent as an empty string rather
        // than left out.
        assertEquals("", sent.optString("hasLockCustomerIds"))
        assertEquals("2026-12-17 00:00:00", sent.optString("createDate"))
        // The screen finishes with RESULT_OK, which is the result the caller's
        // startActivityForResult would receive.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun aDeselectedCustomerIsNoLongerSentAsLocked() {
        // Han Mei is in the report and locked to the daily report's front page
        backend.answer("/dt-customer/clUserCustomer/checkInCustomerLists") {
            // This override replaces the answer set in start: the only row is both selected and
            // locked.
            JSONArray().put(JSONObject().put("userCustomerId", "UC2").put("customerName", "Han Mei").put("hasSelected", true).put("hasLock", true)).toString()
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AddKeyCustomerActivity.start(caller, "2026-12-17", 21)
        val screen = Robolectric.buildActivity(AddKeyCustomerActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the day's customers") { list.rows().size == 1 }

        // Unticking the selected, locked row removes it from the checked ids. Here it also drops
        // the row from the locked ids, so both strings come out empty.
        list.rows()[0].findViewById<CheckBox>(R.id.cbChoose).performClick()
        nextTapAccepted()
        screen.findViewById<TextView>(R.id.tvSave).performClick()
        waitFor("the choice saved") { screen.isFinishing }
        val sent = backend.bodies("/dt-building/dailyCustomer/updateDailyCheckAndLockCustomer").single()
        assertEquals("", sent.optString("hasCheckCustomerIds"))
        assertEquals("", sent.optString("hasLockCustomerIds"))
    }
}
