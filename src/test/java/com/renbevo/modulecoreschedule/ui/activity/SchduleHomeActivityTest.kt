/*
 * Tests the schedule home against a backend that returns two plans, one at 10:30 today and one on
 * an old date, so only today's plan should be listed. Each test opens the screen by route with a
 * role, 1 for DT or 2 for B+, waits for the row, and checks its texts and the request body. It
 * then taps the row and the add button and reads which activity each starts. stop() puts the
 * shared role back to 1 after each test.
 */
package com.renbevo.modulecoreschedule.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.constant.setRole
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.lorlatra.commonlibrary.routesFromThisApp
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreschedule.R
import com.renbevo.modulecoreschedule.ui.activity.bplus.AddScheduleBPlusActivity
import com.renbevo.modulecoreschedule.ui.activity.bplus.ScheduleDetailBActivity
import com.renbevo.modulecoreschedule.ui.activity.dt.AddScheduleDTActivity
import com.renbevo.modulecoreschedule.ui.activity.dt.ScheduleDetailDtActivity
import com.renbevo.moduleintegration.opened
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** The schedule calendar: the day's plans under the month, in the DT (follow-ups) or B+ (invited visits) role. */
@RunWith(RobolectricTestRunner::class)
class SchduleHomeActivityTest {
    private val backend = Backend()
    /**
     * Today as yyyy-MM-dd, taken once so that the answer's first plan and the checks fall on the
     * same day.
     */
    private val today = DateUtils.getCurrentDate("yyyy-MM-dd", Date())

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        backend.answer("/dt-business/app/aggs/plan/list/all") {
            // The first plan is today with status "1" and reception data. The second plan is on an
            // old date with status "2" and only a name, so the screen has to drop it by date.
            JSONObject().put("list", JSONArray()
                .put(JSONObject().put("scheduleId", "S1").put("scheduleDate", "$today 10:30:00").put("status", "1")
                    .put("name", "Zhang San").put("phone", "138****0001").put("buildingAlias", "Sunny Garden")
                    .put("receptionName", "Wang Wu").put("receptionOrgName", "Team A"))
                .put(JSONObject().put("scheduleId", "S2").put("scheduleDate", "2001-01-02 09:00:00").put("status", "2")
                    .put("name", "Li Si"))).put("total", "2").toString()
        }
        signIn()
    }

    @After
    fun stop() {
        // The role is shared state, so it is reset to the DT role whatever role a test ended in.
        setRole(1)
        backend.stop()
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTodaysFollowUpsAndOpensThem() {
        RoutePaths.openSchduleHome<java.io.Serializable>(null, 1)
        val screen = opened(SchduleHomeActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvScheduleInfo)
        // Exactly one row is expected, because the second plan is not dated today.
        waitFor("today's plans") { list.rows().size == 1 }
        val row = list.rows()[0]
        // The row time is the hour and minute of the plan's "10:30:00".
        assertEquals("10:30", text(row, R.id.tvScheduleTime))
        assertEquals("跟进计划", text(row, R.id.tvScheduleType))
        assertEquals("待完成", text(row, R.id.tvScheduleStatus))
        // Name and phone are joined with ASCII brackets.
        assertEquals("Zhang San(138****0001)", text(row, R.id.tvNamePhone))
        assertEquals("Sunny Garden", text(row, R.id.tvBuildingName))
        // In the DT role the receptionist line is hidden; the B+ test reads it.
        assertEquals(View.GONE, row.findViewById<View>(R.id.llReceptionist).visibility)
        // The header shows today as month, day and weekday.
        assertEquals(DateUtils.formatTime("MM月dd日 EEEE", System.currentTimeMillis().toString()),
            screen.findViewById<TextView>(R.id.tvScheduleMindLunar).text.toString())
        val sent = backend.bodies("/dt-business/app/aggs/plan/list/all").last()
        // customerType carries the role the screen was opened with, as a string.
        assertEquals("1", sent.getString("customerType"))
        assertEquals("U1", sent.getString("userId"))

        row.performClick()
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(ScheduleDetailDtActivity::class.java.name, detail.component?.className)
        // The plan id travels under the extra key "shedule_id".
        assertEquals("S1", detail.getStringExtra("shedule_id"))

        // the add button opens the DT form; the title's buttons open the list and the search
        screen.findViewById<View>(R.id.rlAddSchedule).performClick()
        // The DT add form is started for a result, while the list and search screens are started
        // plainly.
        assertEquals(AddScheduleDTActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component?.className)
        screen.findViewById<TitleView>(R.id.tvScheduleTitle).rlRight!!.performClick()
        assertEquals(ScheduleManagerActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        screen.findViewById<TitleView>(R.id.tvScheduleTitle).rlOtherRight!!.performClick()
        assertEquals(SearchScheduleActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun inTheBPlusRoleShowsInvitedVisitsAndOpensTheBPlusScreens() {
        // Role 2 changes the row type, the receptionist line, the request's customerType and the
        // screens that taps open.
        RoutePaths.openSchduleHome<java.io.Serializable>(null, 2)
        val screen = opened(SchduleHomeActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvScheduleInfo)
        waitFor("today's plans") { list.rows().size == 1 }
        val row = list.rows()[0]
        assertEquals("邀约到访", text(row, R.id.tvScheduleType))
        // receptionName is followed by receptionOrgName in brackets.
        assertEquals("Wang Wu(Team A)", text(row, R.id.tvReceptionNamePart))
        assertEquals("2", backend.bodies("/dt-business/app/aggs/plan/list/all").last().getString("customerType"))

        row.performClick()
        val detail = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ScheduleDetailBActivity::class.java.name, detail.intent.component?.className)
        assertEquals("S1", detail.intent.getStringExtra("shedule_id"))
        screen.findViewById<View>(R.id.rlAddSchedule).performClick()
        val add = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AddScheduleBPlusActivity::class.java.name, add.intent.component?.className)
        // The B+ add form is started with request code 2.
        assertEquals(2, add.requestCode)
    }
}
