/*
 * Opens the case daily report through RoutePaths and routed. Stubs cover the module list, the
 * day's summary, the merged figures and the key customers. Each test routes to the screen, builds
 * it from the routed intent, and then finds report cards in rvInfo by which shared view id carries
 * text, since every card's layout has the same ids. Handlers read buildingId or date from each
 * request, so the figures and summaries shown tie back to what was asked for. Individual tests
 * override single answers before routing. The last two follow a tap to another screen and check
 * that screen's class name and extras.
 */
package com.renbevo.modulecoredaily.ui.activity.field

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.routed
import com.lorlatra.commonlibrary.routesFromThisApp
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CaseDailyActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the building's report modules: clues shown, visits hidden
        backend.answer("/dt-building/dailyModelConfiguration/getModelListForApp") {
            JSONArray()
                .put(JSONObject().put("dailyType", 1).put("hasShow", true).put("dailyName", "线索").put("tips", "")
                    .put("childModelConfig", JSONArray()))
                .put(JSONObject().put("dailyType", 2).put("hasShow", false).put("dailyName", "到访").put("tips", "")
                    .put("childModelConfig", JSONArray()))
                .toString()
        }
        // the day's summary and the merged figures of the building asked for
        backend.answer("/dt-building/dailySection/findDailySection") { body ->
            if (body.optString("buildingId") == "B1")
                JSONObject().put("content", "Ten visits, two deals").put("imageUrls", "").toString()
            else "null"
        }
        backend.answer("/analysis-bi/order/dailyPaperMerge") { body ->
            val clues = if (body.optString("buildingId") == "B1") "7" else "0"
            JSONObject().put("customer", JSONObject().put("totalClueCount", clues).put("visitorCount", "3")).toString()
        }
        // The key-customer list is empty by default; aKeyCustomerOfTheReportOpensTheirDetails
        // overrides it with one customer.
        backend.answer("/dt-customer/clUserCustomer/configCustomerList") { JSONObject().put("list", JSONArray()).toString() }
        signIn()
        routesFromThisApp()
    }

    @After
    fun stop() = backend.stop()


    @Test
    fun showsTheBuildingsDailyReportForToday() {
        // The first two entries of today's range are passed as the route's start and end.
        val today = DateUtils.getCurrentDays()
        // The building's name travels in the route and is what tvCaseName is expected to show.
        RoutePaths.openCaseDailyForBuilding("TODAY", today[0], today[1], "B1", "Sunny Garden")
        val screen = Robolectric.buildActivity(CaseDailyActivity::class.java, routed(CaseDailyActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // every report card's layout carries the same ids; a card shows text only in the views its kind fills
        fun card(id: Int) = list.rows().firstOrNull { it.findViewById<TextView>(id)?.text?.isNotEmpty() == true }
        fun text(id: Int) = card(id)?.findViewById<TextView>(id)?.text?.toString()
        waitFor("the report's summary and customer figures") {
            // The wait needs both the summary and the figures, so the assertions below do not run
            // while either is still missing.
            text(R.id.tvShowDailyTextContent) != null && text(R.id.tvClueTotal) == "总线索 7组"
        }
        assertEquals("Sunny Garden", screen.findViewById<TextView>(R.id.tvCaseName).text.toString())
        assertEquals("Ten visits, two deals", text(R.id.tvShowDailyTextContent))
        // visits are switched off for this building, so their part of the customer card stays hidden
        assertEquals(View.GONE, card(R.id.tvClueTotal)!!.findViewById<View>(R.id.rlCustomerComer).visibility)
        // all is also true on an empty list. The wait above, however, already needed a B1 answer
        // of 7, so at least one request was made.
        assertTrue(backend.bodies("/analysis-bi/order/dailyPaperMerge").all { it.optString("buildingId") == "B1" })
    }

    @Test
    fun theReportOpensWithTheServersTargetsAndADayWithoutSummaryShowsNone() {
        // the building shows its targets, the clue target set; only today has a summary
        backend.answer("/dt-building/dailyModelConfiguration/getModelListForApp") {
            JSONArray().put(JSONObject().put("dailyType", 5).put("hasShow", true).put("dailyName", "目标").put("tips", "")
                .put("childModelConfig", JSONArray().put(JSONObject().put("dailyConfigType", 1).put("hasLock", true)))).toString()
        }
        // With targetNum 30 and finishNum 12, the target row is expected to show the finished
        // count of 12.
        backend.answer("/dt-customer/clSettingTargets/noToken/getCurrentMonthAndNextMonth") {
            JSONObject().put("targetNum", 30).put("finishNum", 12).put("isSetted", true).toString()
        }
        val today = DateUtils.getCurrentDays()
        val yesterday = DateUtils.getYesterdays()[0]
        // Only today's date gets a summary. Any other date, yesterday's included, gets JSON null.
        backend.answer("/dt-building/dailySection/findDailySection") { body ->
            if (body.optString("date") == today[0]) JSONObject().put("content", "Ten visits").put("imageUrls", "").toString() else "null"
        }
        RoutePaths.openCaseDailyForBuilding("TODAY", today[0], today[1], "B1", "Sunny Garden")
        val screen = Robolectric.buildActivity(CaseDailyActivity::class.java, routed(CaseDailyActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // This returns null when no row shows summary text, which is the state expected after
        // switching to yesterday.
        fun summary() = list.rows().map { it.findViewById<TextView>(R.id.tvShowDailyTextContent)?.text?.toString().orEmpty() }.firstOrNull { it.isNotEmpty() }
        // Gathers the rows of every nested target list in the report and reads each one's progress
        // text.
        fun targets() = list.rows().mapNotNull { it.findViewById<RecyclerView>(R.id.rvDailyTargetList) }.flatMap { it.rows() }
            .map { it.findViewById<TextView>(R.id.tvTargetChildProgressOne).text.toString() }
        waitFor("the day's summary and the clue target") { summary() == "Ten visits" && targets() == listOf("实际：12组") }

        // 昨日 has no summary: the report shows none rather than today's
        screen.findViewById<View>(R.id.tvYesToday).performClick()
        waitFor("yesterday's report and its targets") {
            // A second target request shows the report reloaded for the new day. The targets stay
            // at 12 because this stub ignores the date.
            backend.bodies("/dt-customer/clSettingTargets/noToken/getCurrentMonthAndNextMonth").size == 2 &&
                summary() == null && targets() == listOf("实际：12组")
        }
        // The last summary request carries yesterday's date, so the missing summary is yesterday's
        // own answer and not a leftover from today.
        assertEquals(yesterday, backend.bodies("/dt-building/dailySection/findDailySection").last().optString("date"))
    }

    @Test
    fun aWeeksReportLeavesOutTheDaysSummary() {
        val week = DateUtils.getWeekdays()
        RoutePaths.openCaseDailyForBuilding("THIS_WEEK", week[0], week[1], "B1", "Sunny Garden")
        val screen = Robolectric.buildActivity(CaseDailyActivity::class.java, routed(CaseDailyActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // This returns null when no row shows text for the id, so a week with no summary card text
        // yields null.
        fun text(id: Int) = list.rows().map { it.findViewById<TextView>(id)?.text?.toString().orEmpty() }.firstOrNull { it.isNotEmpty() }

        waitFor("the week's customer figures without the day's summary") {
            text(R.id.tvClueTotal) == "总线索 7组" && text(R.id.tvShowDailyTextContent) == null
        }
        // startsWith allows a time part after the date. The !! fails the test if the week range
        // has no start.
        assertTrue(backend.bodies("/analysis-bi/order/dailyPaperMerge").last().optString("startTime").startsWith(week[0]!!))
    }

    @Test
    fun aMonthsReportForAUserWithoutTargetRightsFinishesWithoutTheDaysSummaryOrAnEmptyTargetCard() {
        // the target card is on, but the user may not see unfinished targets and no target kind is on
        backend.answer("/dt-building/dailyModelConfiguration/getModelListForApp") {
            JSONArray().put(JSONObject().put("dailyType", 1).put("hasShow", true).put("dailyName", "线索").put("tips", "").put("childModelConfig", JSONArray()))
                .put(JSONObject().put("dailyType", 5).put("hasShow", true).put("dailyName", "目标").put("tips", "").put("childModelConfig", JSONArray())).toString()
        }
        val month = DateUtils.getMonthDays() // within one month, so the target card is not dropped as for a longer range
        RoutePaths.openCaseDaily("THIS_MONTH", month[0], month[1]) // as the workbench's 案场日报 card opens it
        val screen = Robolectric.buildActivity(CaseDailyActivity::class.java, routed(CaseDailyActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        fun card(id: Int) = list.rows().firstOrNull { it.findViewById<TextView>(id)?.text?.isNotEmpty() == true }

        // This route names no building, and the merged stub's count depends on one, so the wait
        // keys on the figures card's chart link being visible rather than on a clue count.
        waitFor("the month's figures with their chart link") { card(R.id.tvClueTotal)?.findViewById<View>(R.id.rlGoChart)?.visibility == View.VISIBLE }
        assertEquals(null, card(R.id.tvShowDailyTextContent))
        // no target request went out and nothing came back: no card holding only 去设定 · 管理目标 (it sits above the figures)
        assertEquals(null, list.rows().firstOrNull { it.findViewById<View>(R.id.rvDailyTargetList) != null })
    }

    @Test
    fun aKeyCustomerOfTheReportOpensTheirDetails() {
        // One key customer, whose id UC9 and building B1 are the values expected in the details
        // extras.
        backend.answer("/dt-customer/clUserCustomer/configCustomerList") {
            JSONObject().put("list", JSONArray().put(JSONObject().put("customerName", "Qian").put("userCustomerId", "UC9")
                .put("buildingId", "B1"))).toString()
        }
        val today = DateUtils.getCurrentDays()
        RoutePaths.openCaseDailyForBuilding("TODAY", today[0], today[1], "B1", "Sunny Garden")
        val screen = Robolectric.buildActivity(CaseDailyActivity::class.java, routed(CaseDailyActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // the key customers' card comes last, below the screen
        fun keyCustomers(): List<View> {
            // Scrolling to the last adapter position on every call brings the final card among the
            // rows read.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            // This yields an empty list while the nested list has not been found, so the wait
            // condition stays false.
            return list.rows().firstNotNullOfOrNull { it.findViewById<RecyclerView>(R.id.rvKeyCustomer) }?.rows().orEmpty()
        }
        waitFor("the key customer") {
            keyCustomers().any { it.findViewById<TextView>(R.id.tvItemChooseCustomerName).text.toString() == "Qian" }
        }
        nextTapAccepted()
        keyCustomers()[0].performClick()
        // The details launch is read from the application's shadow, not the activity's.
        val details = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.renbevo.modulecorecustomer.ui.activity.cusdetail.CustomerDetailsActivity", details.component?.className)
        assertEquals("UC9", details.getStringExtra("user_customerId"))
        assertEquals("B1", details.getStringExtra("d_build_id"))
        // The false default makes a missing is_on_build flag fail the check.
        assertEquals(true, details.getBooleanExtra("is_on_build", false))
    }

    @Test
    fun theReportsClueCountOpensThoseClues() {
        backend.answer("/analysis-bi/order/dailyPaperMerge") {
            // totalClueIds lists 11 and 12. A tap on the clue count should pass them on as
            // order_id_list.
            JSONObject().put("customer", JSONObject().put("totalClueCount", "2").put("totalClueIds", JSONArray().put("11").put("12"))
                .put("visitorCount", "0")).toString()
        }
        val today = DateUtils.getCurrentDays()
        RoutePaths.openCaseDailyForBuilding("TODAY", today[0], today[1], "B1", "Sunny Garden")
        val screen = Robolectric.buildActivity(CaseDailyActivity::class.java, routed(CaseDailyActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // This finds the clue total view that has text, since other cards carry the same id empty.
        fun clues() = list.rows().firstNotNullOfOrNull { row -> row.findViewById<TextView>(R.id.tvClueTotal)?.takeIf { it.text.isNotEmpty() } }
        waitFor("the clue count") { clues()?.text?.toString() == "总线索 2组" }
        nextTapAccepted()
        clues()!!.performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.renbevo.modulemanager.ui.activity.customer.ManagerClueCustomerListActivity", opened.component?.className)
        // skiptype is compared as the string "3". getStringExtra returns null for an extra of
        // another type under that name, so a non-string extra fails the check.
        assertEquals("3", opened.getStringExtra("skiptype"))
        assertEquals(arrayListOf("11", "12"), opened.getStringArrayListExtra("order_id_list"))
    }
}
