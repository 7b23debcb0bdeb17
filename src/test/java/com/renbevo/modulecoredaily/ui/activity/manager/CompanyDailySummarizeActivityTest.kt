/*
 * Tests the company-level daily summary and its name search. Setup answers list companies only for
 * division D1, give C1 21 clues and any other company 6, sign in, and store D1 as the default
 * organization in SharedPreferences. The first test checks the chosen company's figures, then that
 * the clue figure and 下一级 route onward with the company's id. The second drives the search screen
 * through its text input. Intents started through routes are read back with routed(), not from the
 * caller's shadow.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.routed
import com.renbevo.modulecoredaily.ui.activity.visualization.CompanyClueStatisticsActivity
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
class CompanyDailySummarizeActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the companies of the manager's own division, each a tab
        backend.answer("/analysis-bi/order/orgDayReportList") { body ->
            val list = JSONArray()
            // Only D1 has companies. Each is kept when its name contains the request's orgName, so
            // a search for West returns C2 alone.
            if (body.optString("orgId") == "D1") listOf("C1" to "East Company", "C2" to "West Company")
                .filter { it.second.contains(body.optString("orgName")) }.forEach { (id, name) ->
                list.put(JSONObject().put("orgId", id).put("orgName", name).put("level", "2"))
            }
            JSONObject().put("list", list).put("pages", "1").toString()
        }
        backend.answer("/dt-building/dailyModelConfiguration/getModelListForApp") {
            JSONArray().put(JSONObject().put("dailyType", 1).put("hasShow", true).put("dailyName", "线索").put("tips", "")
                .put("childModelConfig", JSONArray())).toString()
        }
        backend.answer("/analysis-bi/order/orgDailyPaperMerge") { body ->
            val clues = if (body.optString("orgId") == "C1") "21" else "6"
            JSONObject().put("customer", JSONObject().put("totalClueCount", clues)).toString()
        }
        signIn()
        // The screens are opened with C1, yet the company list is answered only for D1. Two tabs,
        // or a search hit, therefore appear only if the list request takes its orgId from this
        // stored organization.
        SharedPreferenceUtil.setValue(BaseApplication.getInstance(), "d_default_organization",
            JSONObject().put("orgId", "D1").put("level", "1").put("name", "North Division").toString())
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheCompanysFiguresAndOpensItsCluesAndBuildings() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RoutePaths.openCompanyDailySummarize(caller, "C1", "2", "TODAY", "2026-12-17", "2026-12-17", 17)
        val screen = Robolectric.buildActivity(CompanyDailySummarizeActivity::class.java, routed(CompanyDailySummarizeActivity::class.java)).setup().get()
        val tabs = screen.findViewById<RecyclerView>(R.id.rvCompanyListTab)
        val cards = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // Returns the first row whose clue total has text, or null while the figures load.
        fun clueCard() = cards.rows().firstOrNull { it.findViewById<TextView>(R.id.tvClueTotal)?.text?.isNotEmpty() == true }

        waitFor("the companies and East Company's clues") {
            // The tab count and the figure come from separate requests, so both are awaited in one
            // condition. The count of 21 is C1's.
            tabs.adapter?.itemCount == 2 && clueCard()?.findViewById<TextView>(R.id.tvClueTotal)?.text.toString() == "总线索 21组"
        }
        assertEquals("East Company", screen.findViewById<TextView>(R.id.tvCompanyName).text.toString())
        // The figures are asked for with the route's company C1 and level 2.
        assertEquals("C1" to "2", backend.bodies("/analysis-bi/order/orgDailyPaperMerge").last().let { it.optString("orgId") to it.optString("level") })

        // the clue figure opens the company's clue statistics
        nextTapAccepted()
        // The clue area inside the figure card routes to the company's clue statistics, and
        // routed() picks up the intent it started.
        clueCard()!!.findViewById<View>(R.id.rlCustomerClue).performClick()
        val clues = routed(CompanyClueStatisticsActivity::class.java)
        // The clue screen receives the same company id and level under its own extra keys.
        assertEquals("C1" to "2", clues.getStringExtra("organization_id") to clues.getStringExtra("organization_level"))

        // 下一级: the company's own buildings' summary
        nextTapAccepted()
        // 下一级 routes to the building-level summary screen.
        screen.findViewById<View>(R.id.tvNext).performClick()
        // The company's id is passed on as the child organization, so the next screen lists C1's
        // buildings.
        assertEquals("C1", routed(CaseDailySummarizeActivity::class.java).getStringExtra("organization_child_id"))
    }

    @Test
    fun findsACompanyByNameAndShowsItsFigures() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Searches under C1 at level 2. The list answer still keys on D1, which the stored default
        // organization supplies.
        SearchCompanyDailySummarizeActivity.launch(caller, "C1", "2", "TODAY", "2026-12-17", "2026-12-17")
        val screen = Robolectric.buildActivity(SearchCompanyDailySummarizeActivity::class.java,
            org.robolectric.Shadows.shadowOf(caller).nextStartedActivity).setup().get()
        val cards = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // Setting the text alone starts the search; nothing is clicked.
        screen.findViewById<EditText>(R.id.etSearchInput).setText("West")
        waitFor("West Company's clues", tick = 600) {
            cards.rows().any { it.findViewById<TextView>(R.id.tvClueTotal)?.text?.toString() == "总线索 6组" }
        }
        assertEquals("West Company", screen.findViewById<TextView>(R.id.tvCompanyName).text.toString())
        // The typed fragment is sent as orgName, so the answer's filter leaves only West Company.
        assertEquals("West", backend.bodies("/analysis-bi/order/orgDayReportList").last().optString("orgName"))
        // Figures are then asked for the found company C2, whose answer gives the 6 clues awaited
        // above.
        assertEquals("C2", backend.bodies("/analysis-bi/order/orgDailyPaperMerge").last().optString("orgId"))
    }
}
