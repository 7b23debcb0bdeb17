/*
 * Checks a member's score details screen against fake endpoints that answer with data only for
 * member U5. Each test opens the screen through RoutePaths with a listType that picks the first
 * page shown, then reads that page's fragment from mFragments. Index 0 holds open tasks, 1 month
 * scores, 2 month zeros and 3 year zeros. The header counts come from scoreBaseInfo, and the zero
 * pages fetch each zero's period from scoreList. Further tests cover a refused base-info answer,
 * which closes the screen, and an empty task list, which shows the empty-state stub.
 */
package com.renbevo.moduleintegration.ui.activity.mask

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneUserResult
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.lorlatra.commonlibrary.routesFromThisApp
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.lastToast
import com.renbevo.moduleintegration.opened
import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member's score details: the header, and its four pages (open tasks, month scores, month and year zeros). */
@RunWith(RobolectricTestRunner::class)
class MemberMaskDetailsActivityTest {
    private val backend = Backend()
    /**
     * The row the member is opened from. The header name and the company-building text come from
     * it, since the base-info answer carries no profile fields.
     */
    private val row = HomeTaskUndoneUserResult(userName = "Zhao Liu", roleName = "Consultant", companyName = "North Co",
        buildingName = "Sunny Garden", userId = "U5", roleId = "R3", buildingId = "B1")

    @Before
    fun start() {
        backend.start()
        routesFromThisApp()
        // Counts arrive as strings, and the screen appends a unit to each: 88, 2, 1 and 3 all show
        // with their own suffix.
        backend.answer("/dt-user/score/scoreDetail/scoreBaseInfo") {
            JSONObject().put("undoneTask", "2").put("score", "88").put("monthZero", "1").put("yearZero", "3").toString()
        }
        // Only userId U5 gets one task. The answer is a bare array, not a list wrapper.
        backend.answer("/dt-user/score/scoreDetail/taskList") { body ->
            val list = if (body.optString("userId") == "U5") JSONArray()
                .put(JSONObject().put("customerName", "Mr. Sun").put("customerPhone", "138****0001").put("taskName", "Follow up")
                    .put("taskId", 0).put("remarks", "due today"))
            else JSONArray()
            list.toString()
        }
        // a period's daily scores (a month's, or the days of one zero-score period)
        backend.answer("/dt-user/score/scoreDetail/scoreList") { body ->
            val day = body.optString("startDate").ifEmpty { body.optString("date") }
            JSONArray().put(JSONObject().put("date", day).put("statistics", JSONObject())).toString()
        }
        // zero scores of a month (type 1) or of the year (type 2), for this member only
        backend.answer("/dt-user/score/scoreDetail/zeroScoreList") { body ->
            if (body.optString("userId") != "U5") "[]"
            else JSONArray().put(JSONObject().put("zeroDate", if (body.optInt("zeroScoreType") == 1) "2026-12-03" else "2026-02-14")
                .put("cycleStartTime", "2026-12-01").put("cycleEndTime", "2026-12-03")).toString()
        }
        // For U5, two zero scores in building B9 Old Town, which the year page's footer lists.
        backend.answer("/dt-user/score/scoreDetail/zeroScoreTotal") { body ->
            if (body.optString("userId") != "U5") JSONObject().put("totalZeroScore", 0).toString()
            else JSONObject().put("totalZeroScore", 2).put("buildingZeroScores", JSONArray().put(JSONObject().put("buildingId", "B9")
                .put("buildingName", "Old Town").put("buildingZeroScoreSum", 2).put("zeroScoreList", JSONArray()))).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * listType picks the first page: 1 the tasks, 2 the month scores, 4 the year zeros, as the
     * tests below use them.
     */
    private fun open(listType: Int): MemberMaskDetailsActivity {
        RoutePaths.openMemberMaskDetailsWithScore(listType, "B1", "U5", "R3", "O1", row)
        return opened(MemberMaskDetailsActivity::class.java)
    }

    /**
     * Fragment.getView is null until the fragment's view is created, so the lookups stay nullable
     * and callers poll with waitFor.
     */
    private fun page(screen: MemberMaskDetailsActivity, index: Int) = screen.mFragments[index].view
    private fun list(screen: MemberMaskDetailsActivity, index: Int) = page(screen, index)?.findViewById<RecyclerView>(R.id.rvInfo)
    private fun text(view: View?, id: Int) = view?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun showsTheMembersCountsAndTodaysOpenTasks() {
        val screen = open(1)
        waitFor("the counts") { screen.findViewById<TextView>(R.id.tvMonthMaskNum).text.toString() == "88分" }
        // no profile in the answer: the header comes from the row the member was opened from
        assertEquals("Zhao Liu", screen.findViewById<TextView>(R.id.tvCustomerName).text.toString())
        assertEquals("North Co-Sunny Garden", screen.findViewById<TextView>(R.id.tvOrgRank).text.toString())
        assertEquals("2个", screen.findViewById<TextView>(R.id.tvUnfinishedTaskNum).text.toString())
        assertEquals("1次", screen.findViewById<TextView>(R.id.tvMonthZeroNum).text.toString())
        assertEquals("3次", screen.findViewById<TextView>(R.id.tvYearZeroNum).text.toString())
        // The base-info request carries today's date in DateUtils form.
        assertEquals(DateUtils.getNowDate(), backend.bodies("/dt-user/score/scoreDetail/scoreBaseInfo").last().getString("date"))

        waitFor("the open tasks", tick = 20) { list(screen, 0)?.rows()?.size == 1 }
        assertEquals("Mr. Sun", text(list(screen, 0)!!.rows()[0], R.id.tvIntegrationCustomerName))
        // The tip counts the listed tasks: it shows 1, the one row, not the 2 from undoneTask in
        // the header.
        assertEquals("今日还有1个未完成任务，请及时提醒以免扣分", text(page(screen, 0), R.id.tvRemindTip))
        // The tasks tab in the header is selected because listType 1 opened that page.
        assertTrue(screen.findViewById<View>(R.id.llUnfinishedTaskNum).isSelected)
    }

    @Test
    fun theMonthTabListsTheMonthsDailyScoresWithTheMonthPicker() {
        val screen = open(2)
        waitFor("the month's scores", tick = 20) { list(screen, 1)?.rows()?.size == 1 }
        // The row shows today's date because the month request sends date rather than startDate.
        assertEquals(DateUtils.getNowDate(), text(list(screen, 1)!!.rows()[0], R.id.tvIntegrationDateTime))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.rlDateType).visibility)
        assertEquals(DateUtils.getNowMonth(), screen.findViewById<TextView>(R.id.tvDateType).text.toString())
        assertEquals("U5", backend.bodies("/dt-user/score/scoreDetail/scoreList").last().getString("userId"))
    }

    @Test
    fun theMonthZeroTabListsZeroScoresEachWithItsPeriodsScores() {
        val screen = open(1)
        waitFor("the open tasks", tick = 20) { list(screen, 0)?.rows()?.size == 1 }
        nextTapAccepted()
        // Tapping the month-zero count switches to page 2, which then asks for type 1 zeros.
        screen.findViewById<View>(R.id.llMonthZeroNum).performClick()
        waitFor("the month's zero scores", tick = 20) { list(screen, 2)?.rows()?.size == 1 }
        // The label is a fixed prefix followed by zeroDate 2026-12-03, the type 1 answer.
        assertEquals("0分日期：2026-12-03", text(list(screen, 2)!!.rows()[0], R.id.tvZeroMaskDateTime))
        // each zero score's period is fetched and opened under it
        waitFor("the period's scores, opened", tick = 20) {
            val zero = list(screen, 2)!!.rows()[0]
            zero.findViewById<RecyclerView>(R.id.rvZeroMaskChild).rows().size == 1 && zero.findViewById<View>(R.id.tvOperateDetails).isSelected }
        // The period request sends the zero's cycleStartTime and cycleEndTime as startDate and
        // endDate, and its one row opens under the zero with the details control selected.
        val asked = backend.bodies("/dt-user/score/scoreDetail/scoreList").last()
        assertEquals("2026-12-01", asked.getString("startDate"))
        assertEquals("2026-12-03", asked.getString("endDate"))
    }

    @Test
    fun theYearZeroTabListsTheMembersZeroScoresAndThoseInOtherBuildings() {
        val screen = open(4)
        // Waits for a row with a zero date, since the last row is the footer, which has none.
        waitFor("the year's zero scores", tick = 20) { list(screen, 3)?.rows()?.any { text(it, R.id.tvZeroMaskDateTime) != null } == true }
        val rows = list(screen, 3)!!.rows()
        assertEquals("0分日期：2026-02-14", text(rows[0], R.id.tvZeroMaskDateTime))
        val sent = backend.bodies("/dt-user/score/scoreDetail/zeroScoreList").last()
        // The year page asks with zeroScoreType 2, the member's building B1 and today's date.
        assertEquals(2, sent.getInt("zeroScoreType"))
        assertEquals("B1", sent.getString("buildingId"))
        assertEquals(DateUtils.getNowDate(), sent.getString("date"))
        // the footer counts the zero scores the member has elsewhere, building by building
        waitFor("the footer") { text(rows.last(), R.id.tvRemindTip) == "该员工在其他组织还有2次0分记录" }
        assertEquals(listOf("Old Town（2次0分记录）"),
            rows.last().findViewById<RecyclerView>(R.id.rvCaseFooter).rows().map { text(it, R.id.tvCaseZeroTitle) })
        // The year label is the current year followed by a unit character.
        assertEquals("${DateUtils.getYear(java.util.Date())}年", screen.findViewById<TextView>(R.id.tvDateTime).text.toString())
    }

    @Test
    fun aMemberNoLongerVisibleIsToldSoAndTheScreenCloses() {
        // A code 450 answer with a msg: the screen shows the msg as a toast and finishes.
        backend.serve("/dt-user/score/scoreDetail/scoreBaseInfo",
            MockResponse().setBody("{\"code\":450,\"msg\":\"No permission to view this member\",\"data\":null}"))
        val screen = open(1)
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals("No permission to view this member", lastToast())
    }

    @Test
    fun withNoOpenTasksTheTaskPageShowsItsEmptyState() {
        // Replaces the setup's task answer with an empty array for this test.
        backend.answer("/dt-user/score/scoreDetail/taskList") { "[]" }
        val screen = open(1)
        waitFor("the empty page", tick = 20) { text(page(screen, 0), R.id.tvRemindTip) == "今日还有0个未完成任务，请及时提醒以免扣分" }
        // The tip reports 0 and the adapter holds no items, so the page falls back to its empty
        // state.
        assertEquals(0, list(screen, 0)!!.adapter!!.itemCount)
        // the empty-state stub has been shown (inflated in its place, under its id)
        assertEquals(View.VISIBLE, page(screen, 0)!!.findViewById<View>(R.id.vs_empty).visibility)
    }
}
