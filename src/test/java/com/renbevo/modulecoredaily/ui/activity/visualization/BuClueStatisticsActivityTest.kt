/*
 * Checks the division-level clue screen. A stub backend answers the clue list for division D1 at
 * level 1 with two companies. The screen is opened through its route with a date range, and the
 * test reads the rows, the header figures and the request bodies the screen sent. The backend
 * starts and gets its answer before sign-in. The route call comes before the activity is built
 * from the intent that routed returns.
 */
package com.renbevo.modulecoredaily.ui.activity.visualization

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.routed
import com.lorlatra.commonlibrary.routesFromThisApp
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
class BuClueStatisticsActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the clue figures of the division's companies over the range asked for
        backend.answer("/analysis-bi/customer/clueDayList") { body ->
            val rows = JSONArray()
            // Only a request for D1 at level 1 gets rows; any other org or level gets an empty
            // list, so a screen that sent the wrong level would show no companies and the wait for
            // two rows would time out.
            if (body.optString("orgId") == "D1" && body.optString("level") == "1") {
                rows.put(JSONObject().put("orgId", "C1").put("orgName", "East Company").put("totalClueCount", "12")
                    .put("buildingClueCount", "8").put("channelClueCount", "4"))
                rows.put(JSONObject().put("orgId", "C2").put("orgName", "West Company").put("totalClueCount", "5")
                    .put("buildingClueCount", "5").put("channelClueCount", "0"))
            }
            // The value object carries the header totals: 17 = 12 + 5 and 13 = 8 + 5, so the row
            // figures and the totals agree.
            JSONObject().put("list", rows).put("pages", "2").put("max", "12")
                .put("value", JSONObject().put("totalClueCount", "17").put("buildingClueCount", "13").put("channelClueCount", "4"))
                .toString()
        }
        signIn()
        routesFromThisApp()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsTheDivisionsCompaniesWithTheirClues() {
        RoutePaths.openBuClueStatistics("D1", "THIS_MONTH", "2026-12-01", "2026-12-31", "Clues this month")
        val screen = Robolectric.buildActivity(BuClueStatisticsActivity::class.java, routed(BuClueStatisticsActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // Waiting for a recorded body first keeps first() from running on an empty list.
        waitFor("the division's clue figures asked for") { backend.bodies("/analysis-bi/customer/clueDayList").isNotEmpty() }
        val asked = backend.bodies("/analysis-bi/customer/clueDayList").first()
        // Org and level are compared as one pair, so a failure reports both.
        assertEquals("D1" to "1", asked.optString("orgId") to asked.optString("level"))
        waitFor("the companies") { list.rows().size == 2 }
        assertEquals(listOf("East Company", "West Company"), list.rows().map { it.findViewById<TextView>(R.id.tvCompanyName).text.toString() })
        assertEquals(listOf("12", "5"), list.rows().map { it.findViewById<TextView>(R.id.tvComePeople).text.toString() })
        // The range is shown as the start date, 到, then the end date, both as passed to the route.
        assertEquals("2026-12-01到2026-12-31", screen.findViewById<TextView>(R.id.tvChooseDate).text.toString())
        // 17 is both the stub's value total and 12 + 5, so this check alone does not show which of
        // the two the header uses.
        assertEquals("17", screen.findViewById<TextView>(R.id.tvTotalClue).text.toString())
        // The 2 in 共2个分公司 (two branch companies in total) matches both the two rows and the stub's
        // pages value.
        assertEquals("共2个分公司", screen.findViewById<TextView>(R.id.tvTotalTip).text.toString())
        val sent = backend.bodies("/analysis-bi/customer/clueDayList").last()
        // Only the first ten characters, the date part, are compared, so any time part after the
        // date does not fail the check.
        assertEquals("2026-12-01", sent.optString("startTime").take(10))
        assertEquals("2026-12-31", sent.optString("endTime").take(10))
    }
}
