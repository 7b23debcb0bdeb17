/*
 * Tests the manager-side summaries that step down organization levels: CaseDailySummarizeActivity
 * with its tab strip of child organizations, the name search screen, and the second-level screen.
 * Each test opens its screen through RoutePaths or a launch helper and rebuilds it from the
 * resulting intent. It then polls the card RecyclerView until figures from the Backend answers
 * show. Answers key on request body fields, so assertions on recorded bodies and on the numbers
 * shown together check which ids, levels and times the screen sent. Some tests register a second
 * answer for a path already answered in setup, and expect the later one to be used.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.routed
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CaseDailySummarizeActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the company's groups, each a tab
        backend.answer("/analysis-bi/order/orgDayReportList") { body ->
            val list = JSONArray()
            // Only org C1 has groups. Each group is kept when its name contains the request's
            // orgName, so a search for South returns G2 alone. The tab test expects both groups
            // back.
            if (body.optString("orgId") == "C1") listOf("G1" to "North Group", "G2" to "South Group")
                .filter { it.second.contains(body.optString("orgName")) }.forEach { (id, name) ->
                list.put(JSONObject().put("orgId", id).put("orgName", name).put("level", "3"))
            }
            JSONObject().put("list", list).put("pages", "1").toString()
        }
        backend.answer("/dt-building/dailyModelConfiguration/getModelListForApp") {
            JSONArray().put(JSONObject().put("dailyType", 1).put("hasShow", true).put("dailyName", "线索").put("tips", "")
                .put("childModelConfig", JSONArray())).toString()
        }
        // the merged figures of the group asked for
        backend.answer("/analysis-bi/order/orgDailyPaperMerge") { body ->
            val clues = if (body.optString("orgId") == "G2") "11" else "4"
            JSONObject().put("customer", JSONObject().put("totalClueCount", clues)).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheChosenGroupsFiguresAndSwitchesGroupByTab() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // C1 at level 2 is the org whose groups become tabs, since the list answer keys on it. G1
        // at level 3 is the group whose figures load first, as the merge-body assertion below
        // shows.
        RoutePaths.openCaseDailySummarize(caller, "C1", "2", "G1", "3", "TODAY", "2026-12-17", "2026-12-17", 0, 17)
        val screen = Robolectric.buildActivity(CaseDailySummarizeActivity::class.java, routed(CaseDailySummarizeActivity::class.java)).setup().get()
        val tabs = screen.findViewById<RecyclerView>(R.id.rvCaseListTab)
        val cards = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // Returns the first non-empty clue total among the laid-out rows, or null while the
        // figures are still loading.
        fun clues() = cards.rows().mapNotNull { it.findViewById<TextView>(R.id.tvClueTotal)?.text?.toString() }.firstOrNull { it.isNotEmpty() }

        // The tab list and the figures arrive by separate requests, so both are awaited in one
        // condition.
        waitFor("the groups and the first group's clues") { tabs.adapter?.itemCount == 2 && clues() == "总线索 4组" }
        assertEquals("North Group", screen.findViewById<TextView>(R.id.tvCaseName).text.toString())
        // The last merge request carries the chosen group G1 and its level 3, taken from the route
        // arguments.
        assertEquals("G1" to "3", backend.bodies("/analysis-bi/order/orgDailyPaperMerge").last().let { it.optString("orgId") to it.optString("level") })

        // each tab fills the width: bring the second into view and choose it
        tabs.scrollToPosition(1)
        // The tab is matched by adapter position, because after scrolling the first laid-out child
        // need not be tab 1.
        val second = tabs.rows().first { tabs.getChildAdapterPosition(it) == 1 }
        assertEquals("South Group", second.findViewById<TextView>(R.id.tvChooseCase).text.toString())
        second.performClick()
        // Choosing South Group asks for G2's figures, whose answer is 11.
        waitFor("the second group's clues") { clues() == "总线索 11组" }
        assertEquals("South Group", screen.findViewById<TextView>(R.id.tvCaseName).text.toString())
    }

    @Test
    fun aBuildingsReportShowsItsTargetsAndTheNextBuildingWithoutSummaryShowsNone() {
        // the group's buildings, each a tab; targets are shown, the clue target set; only Sunny Garden has a summary
        backend.answer("/analysis-bi/order/orgDayReportList") {
            // Replaces the setup answer for this path. Two level-4 buildings are listed whatever
            // the body says, so the tabs here are buildings.
            JSONObject().put("list", JSONArray().put(JSONObject().put("orgId", "B1").put("orgName", "Sunny Garden").put("level", "4"))
                .put(JSONObject().put("orgId", "B2").put("orgName", "Moon Bay").put("level", "4"))).put("pages", "1").toString()
        }
        backend.answer("/dt-building/dailyModelConfiguration/getModelListForApp") {
            JSONArray().put(JSONObject().put("dailyType", 5).put("hasShow", true).put("dailyName", "目标").put("tips", "")
                .put("childModelConfig", JSONArray().put(JSONObject().put("dailyConfigType", 1).put("hasLock", true)))).toString()
        }
        backend.answer("/dt-customer/clSettingTargets/noToken/getCurrentMonthAndNextMonth") {
            // The same target answer serves every building. Moon Bay therefore shows the same 30
            // and 12 as Sunny Garden.
            JSONObject().put("firstAccompanyData", JSONObject().put("childType", 1).put("state", 1).put("targets", "30").put("actual", "12")).toString()
        }
        backend.answer("/dt-building/dailySection/findDailySection") { body ->
            if (body.optString("buildingId") == "B1") JSONObject().put("content", "Ten visits").put("imageUrls", "").toString() else "null"
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openCaseDailySummarize(caller, "G1", "3", "B1", "4", "TODAY", "2026-12-17", "2026-12-17", 0, 17)
        val screen = Robolectric.buildActivity(CaseDailySummarizeActivity::class.java, routed(CaseDailySummarizeActivity::class.java)).setup().get()
        val tabs = screen.findViewById<RecyclerView>(R.id.rvCaseListTab)
        val cards = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // Takes the first non-empty summary text, or null when no row shows one, as for B2.
        fun summary() = cards.rows().map { it.findViewById<TextView>(R.id.tvShowDailyTextContent)?.text?.toString().orEmpty() }.firstOrNull { it.isNotEmpty() }
        // Flattens every inner target list's rows into title, a space, then progress. With targets
        // 30 and actual 12 from the target answer, the one expected row reads 目标：30组 实际：12组.
        fun targets() = cards.rows().mapNotNull { it.findViewById<RecyclerView>(R.id.rvDailyTargetList) }.flatMap { it.rows() }
            .map { it.findViewById<TextView>(R.id.tvTargetChildProgressTitleOne).text.toString() + " " + it.findViewById<TextView>(R.id.tvTargetChildProgressOne).text }
        waitFor("Sunny Garden's summary and clue target") { summary() == "Ten visits" && targets() == listOf("目标：30组 实际：12组") }

        tabs.scrollToPosition(1)
        tabs.rows().first { tabs.getChildAdapterPosition(it) == 1 }.performClick()
        waitFor("Moon Bay's report and its targets") {
            // A count of 2 shows the target request went out once per building shown, B1 then B2.
            // The summary must be gone because B2's section answer is null.
            backend.bodies("/dt-customer/clSettingTargets/noToken/getCurrentMonthAndNextMonth").size == 2 &&
                summary() == null && targets() == listOf("目标：30组 实际：12组")
        }
        // Confirms the latest section request was for the newly chosen building.
        assertEquals("B2", backend.bodies("/dt-building/dailySection/findDailySection").last().optString("buildingId"))
    }

    @Test
    fun aBuildingsMonthForAUserWithoutTargetRightsFinishesWithoutTheDaysSummary() {
        // the target card is on, but the user may not see unfinished targets and no target kind is on
        backend.answer("/analysis-bi/order/orgDayReportList") {
            // A single building, so the tab strip has nothing to switch to.
            JSONObject().put("list", JSONArray().put(JSONObject().put("orgId", "B1").put("orgName", "Sunny Garden").put("level", "4"))).put("pages", "1").toString()
        }
        backend.answer("/dt-building/dailyModelConfiguration/getModelListForApp") {
            // Both the clue card and the target card are on, but the target card has no child
            // configs, which is what leaves no target kind on.
            JSONArray().put(JSONObject().put("dailyType", 1).put("hasShow", true).put("dailyName", "线索").put("tips", "").put("childModelConfig", JSONArray()))
                .put(JSONObject().put("dailyType", 5).put("hasShow", true).put("dailyName", "目标").put("tips", "").put("childModelConfig", JSONArray())).toString()
        }
        // Every request gets a section with content. The null assertion below therefore checks
        // that the screen leaves the day's summary out for THIS_MONTH.
        backend.answer("/dt-building/dailySection/findDailySection") { JSONObject().put("content", "Ten visits").put("imageUrls", "").toString() }
        backend.answer("/analysis-bi/order/dailyPaperMerge") { JSONObject().put("customer", JSONObject().put("totalClueCount", "7")).toString() }
        // month[0] and month[1] become the range start and end. They are computed at run time, so
        // the test follows the real current month.
        val month = DateUtils.getMonthDays()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openCaseDailySummarize(caller, "G1", "3", "B1", "4", "THIS_MONTH", month[0], month[1], 0, 17)
        val screen = Robolectric.buildActivity(CaseDailySummarizeActivity::class.java, routed(CaseDailySummarizeActivity::class.java)).setup().get()
        val cards = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // Returns the first row whose given TextView has text, or null when none does.
        fun card(id: Int) = cards.rows().firstOrNull { it.findViewById<TextView>(id)?.text?.isNotEmpty() == true }

        // The chart link on the month's clue card becoming visible marks the figures as loaded.
        waitFor("the month's figures with their chart link") { card(R.id.tvClueTotal)?.findViewById<View>(R.id.rlGoChart)?.visibility == View.VISIBLE }
        assertEquals(null, card(R.id.tvShowDailyTextContent))
        // no target request went out: the card holding only 去设定 · 管理目标 (above the figures) is gone, as after an
        // empty answer, except in the month's last ten days, when an empty card stays as a reminder to set targets
        val today = java.util.Calendar.getInstance()
        // Counts the days left in the current month. On the 21st of a 31-day month, 31 − 21 = 10,
        // so an empty target card is expected. On the 20th, 11 days remain and it is not.
        val lastTenDays = today.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) - today.get(java.util.Calendar.DAY_OF_MONTH) <= 10
        // Compares the presence of any target list with that flag, so the test holds on either
        // side of the cutoff.
        assertEquals(lastTenDays, cards.rows().any { it.findViewById<View>(R.id.rvDailyTargetList) != null })
    }

    @Test
    fun findsAGroupByNameAndShowsItsFigures() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Searches under C1 at level 2, the org the list answer keys on.
        SearchCaseSummarizeDailyListActivity.launch(caller, "C1", "2", "TODAY", "2026-12-17", "2026-12-17")
        val screen = Robolectric.buildActivity(SearchCaseSummarizeDailyListActivity::class.java,
            org.robolectric.Shadows.shadowOf(caller).nextStartedActivity).setup().get()
        val cards = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // Setting the text alone starts the search; nothing is clicked.
        screen.findViewById<EditText>(R.id.etSearchInput).setText("South")
        waitFor("South Group's clues", tick = 600) {
            cards.rows().any { it.findViewById<TextView>(R.id.tvClueTotal)?.text?.toString() == "总线索 11组" }
        }
        assertEquals("South Group", screen.findViewById<TextView>(R.id.tvCaseName).text.toString())
        // The typed fragment is sent as orgName, and the answer's filter then leaves only G2,
        // whose clues are 11.
        assertEquals("South", backend.bodies("/analysis-bi/order/orgDayReportList").last().optString("orgName"))
    }

    @Test
    fun secondLevelSummaryShowsOneGroupForTheRangeChosen() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Opens the second-level screen on G2 at level 3, for which the merge answer gives 11
        // clues.
        RoutePaths.openCaseDailySummarizeSecond(caller, "G2", "3", "TODAY", "2026-12-17", "2026-12-17", 17)
        val screen = Robolectric.buildActivity(CaseDailySummarizeSecondActivity::class.java, routed(CaseDailySummarizeSecondActivity::class.java)).setup().get()
        val cards = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the group's clues") { cards.rows().any { it.findViewById<TextView>(R.id.tvClueTotal)?.text?.toString() == "总线索 11组" } }
        // The range start is sent as the start date with 00:00:00 appended.
        assertEquals("2026-12-17 00:00:00", backend.bodies("/analysis-bi/order/orgDailyPaperMerge").last().optString("startTime"))

        // 本月: the month's figures are asked for
        screen.findViewById<TextView>(R.id.tvThisMonth).performClick()
        // Takes the live month start, since the expected startTime below has to match the real
        // calendar.
        val month = com.renbevo.module_base_component.utils.DateUtils.getMonthDays()
        waitFor("the month's figures asked for") {
            // The new range is requested asynchronously, so the test waits for the last merge body
            // to carry the month's start.
            backend.bodies("/analysis-bi/order/orgDailyPaperMerge").last().optString("startTime") == "${month[0]} 00:00:00"
        }
        // Changing the range keeps the same group; only the times change.
        assertEquals("G2", backend.bodies("/analysis-bi/order/orgDailyPaperMerge").last().optString("orgId"))
    }
}
