/*
 * Tests the schedule list screen against a backend that filters three fixed plans by the request's
 * status. The screen groups the plans it receives into one row per day, and each row holds its own
 * list of plans. open() starts the screen from a plain Activity, and every test first waits for
 * the two day rows of the initial load. The status popup and the date popup each send a new
 * request, which the tests read back from the backend's recorded bodies. The date wheels are
 * driven with synthetic touch events through drag.
 */
package com.renbevo.modulecoreschedule.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecoreschedule.R
import com.renbevo.modulecoreschedule.ui.activity.dt.AddScheduleDTActivity
import com.renbevo.modulecoreschedule.ui.activity.dt.ScheduleDetailDtActivity
import com.renbevo.moduleintegration.lastToast
import com.renbevo.moduleintegration.opened
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** All plans, grouped by day, narrowed by status (a list popup) and by a date range (a date popup). */
@RunWith(RobolectricTestRunner::class)
class ScheduleManagerActivityTest {
    private val backend = Backend()
    /**
     * Two plans fall on one day and one on the next, with statuses "1", "2" and "1". All statuses
     * together give two days, and status "2" gives one day with one plan.
     */
    private val plans = listOf(
        JSONObject().put("scheduleId", "S1").put("scheduleDate", "2026-12-01 10:30:00").put("status", "1").put("name", "Zhang San"),
        JSONObject().put("scheduleId", "S2").put("scheduleDate", "2026-12-01 15:00:00").put("status", "2").put("name", "Li Si"),
        JSONObject().put("scheduleId", "S3").put("scheduleDate", "2026-12-02 09:00:00").put("status", "1").put("name", "Zhao Liu"))

    @Before
    fun start() {
        backend.start()
        // plans of the status asked for ("" = all)
        backend.answer("/dt-business/app/aggs/plan/list") { body ->
            val status = body.optString("status", "")
            // An empty or absent status returns every plan; any other status returns only the
            // plans with exactly that status.
            val found = plans.filter { status.isEmpty() || it.getString("status") == status }
            JSONObject().put("list", JSONArray(found)).put("total", found.size.toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    private fun days(list: RecyclerView) = list.rows().map { it.findViewById<TextView>(R.id.tvScheduleTopDate).text.toString() }
    private fun names(day: View) = day.findViewById<RecyclerView>(R.id.rvSchedules).rows().map { it.findViewById<TextView>(R.id.tvNamePhone).text.toString() }

    private fun open(): ScheduleManagerActivity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        ScheduleManagerActivity.start(home)
        return opened(ScheduleManagerActivity::class.java)
    }

    @Test
    fun groupsThePlansByDayAndOpensOne() {
        val screen = open()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the plans") { list.rows().size == 2 }
        // Day headers follow the order of the plans: the first day, then the next.
        assertEquals(listOf(DateUtils.formatTime("MM月dd日 EEEE", "2026-12-01 10:30:00"), DateUtils.formatTime("MM月dd日 EEEE", "2026-12-02 09:00:00")), days(list))
        // Within a day the plans keep their order from the answer.
        assertEquals(listOf("Zhang San", "Li Si"), names(list.rows()[0]))
        val sent = backend.bodies("/dt-business/app/aggs/plan/list").last()
        // The first load asks for page "1" in the DT customer type "1".
        assertEquals("1", sent.getString("page"))
        assertEquals("1", sent.getString("customerType"))

        // The second day's only plan is S3.
        list.rows()[1].findViewById<RecyclerView>(R.id.rvSchedules).rows()[0].performClick()
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(ScheduleDetailDtActivity::class.java.name, detail.component?.className)
        assertEquals("S3", detail.getStringExtra("shedule_id"))

        screen.findViewById<View>(R.id.rlAddScheduleManager).performClick()
        assertEquals(AddScheduleDTActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun theStatusPopupFiltersThePlans() {
        val screen = open()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        waitFor("the plans") { list.rows().size == 2 }

        screen.findViewById<View>(R.id.tvScheduleStatus).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        val choices = popup.contentView.findViewById<RecyclerView>(R.id.rlPopListSelectInfo).rows()
        assertEquals(listOf("全部", "待完成", "已完成"), choices.map { it.findViewById<TextView>(R.id.tvItemListSelectContent).text.toString() })
        nextTapAccepted()
        // Index 2 is the finished status, sent as "2". The popup closes and the list reloads with
        // one day.
        choices[2].performClick()
        assertFalse(popup.isShowing)
        waitFor("the finished plans") { list.rows().size == 1 && names(list.rows()[0]) == listOf("Li Si") }
        assertEquals("2", backend.bodies("/dt-business/app/aggs/plan/list").last().getString("status"))
        // The status trigger is left selected after a choice.
        assertTrue(screen.findViewById<View>(R.id.tvScheduleStatus).isSelected)
    }

    @Test
    fun theDatePopupSendsTheRangeFromTheFirstToTheLastSecond() {
        val screen = open()
        waitFor("the plans") { screen.findViewById<RecyclerView>(R.id.rvInfo).rows().size == 2 }
        screen.findViewById<View>(R.id.tvChooseDate).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val today = DateUtils.getCurrentDate("yyyy-MM-dd", Date())
        assertEquals(today, popup.contentView.findViewById<TextView>(R.id.tvStartDate).text.toString())
        // Confirming without moving a wheel sends today as both the start and the end.
        popup.contentView.findViewById<View>(R.id.tvSure).performClick()
        assertFalse(popup.isShowing)
        // Two bodies are expected: the initial load and the one carrying the range.
        waitFor("the range sent") { backend.bodies("/dt-business/app/aggs/plan/list").size == 2 }
        val sent = backend.bodies("/dt-business/app/aggs/plan/list").last()
        // The start gets the day's first second and the end its last, so a one-day range covers
        // every plan of that day.
        assertEquals("$today 00:00:00", sent.getString("scheduleDateStart"))
        assertEquals("$today 23:59:59", sent.getString("scheduleDateEnd"))
    }

    @Test
    fun theDatePopupKeepsTheStartBeforeTheEnd() {
        val screen = open()
        waitFor("the plans") { screen.findViewById<RecyclerView>(R.id.rvInfo).rows().size == 2 }
        screen.findViewById<View>(R.id.tvChooseDate).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val today = DateUtils.getCurrentDate("yyyy-MM-dd", Date())
        val start = popup.findViewById<TextView>(R.id.tvStartDate)
        val end = popup.findViewById<TextView>(R.id.tvEndDate)
        val year = popup.findViewById<View>(R.id.wvYear)

        // the start is being chosen: a later year than the end is refused
        year.drag(-100_000f)
        assertEquals("开始日期不能大于结束日期，请重新选择开始日期", lastToast())
        assertEquals(today, start.text.toString())

        // the end is being chosen: an earlier year than the start is refused, a later one is taken
        end.performClick()
        // A drag of +100000 px lands on the earliest year, which is before the start, so the end
        // is refused and stays at today.
        year.drag(100_000f)
        assertEquals("结束日期不能小于开始日期，请重新选择结束日期", lastToast())
        assertEquals(today, end.text.toString())
        year.drag(-100_000f)
        // The last year is the current year plus 100, and substring(4) keeps today's "-MM-dd", so
        // later is today's date moved 100 years on.
        val later = "${java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 100}${today.substring(4)}"
        assertEquals(later, end.text.toString())

        popup.findViewById<View>(R.id.tvSure).performClick()
        waitFor("the range sent") { backend.bodies("/dt-business/app/aggs/plan/list").size == 2 }
        // The chosen end is sent with its last second.
        assertEquals("$later 23:59:59", backend.bodies("/dt-business/app/aggs/plan/list").last().getString("scheduleDateEnd"))
    }

    @Test
    fun theDatePopupMovesADayPastTheMonthsEndToItsLastDay() {
        val screen = open()
        waitFor("the plans") { screen.findViewById<RecyclerView>(R.id.rvInfo).rows().size == 2 }
        screen.findViewById<View>(R.id.tvChooseDate).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val end = popup.findViewById<TextView>(R.id.tvEndDate)
        val month = popup.findViewById<View>(R.id.wvMonth)
        // The last year on the wheel, as in the test above.
        val year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 100

        // the end: the last year, January, its 31st, then one month on to February
        end.performClick()
        popup.findViewById<View>(R.id.wvYear).drag(-100_000f)
        // A downward drag brings the month wheel to January, and the upward drag after it brings
        // the day wheel to the 31st.
        month.drag(100_000f)
        popup.findViewById<View>(R.id.wvDay).drag(-100_000f)
        assertEquals("$year-01-31", end.text.toString())
        // An upward drag of 40dp moves the month one step to February. February has no 31st, so
        // the day is moved to February's last day.
        month.drag(-40 * popup.resources.displayMetrics.density)
        // Month index 1 is February, and getActualMaximum gives 28 or 29 for that year.
        val february = java.util.GregorianCalendar(year, 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
        assertEquals("$year-02-$february", end.text.toString())
    }

    /** A finger dragging a wheel by [dy] pixels and letting go. */
    private fun View.drag(dy: Float) {
        // All three events share one down time; the move and the up come 10 and 20 ms after it.
        val t = android.os.SystemClock.uptimeMillis()
        // The finger goes down at y 0 and is lifted at dy, so a negative dy drags up. The events
        // are fed to the wheel's onTouchEvent directly, without a parent dispatching them.
        onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10f, 0f, 0))
        onTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 10f, dy, 0))
        onTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 10f, dy, 0))
    }
}
