/*
 * Exercises two manager day-report lists that share one backend route: the buildings under a
 * company and the companies under a division. The canned answer builds each child's id from the
 * requested orgId and keeps only children whose name contains the orgName sent. Both the request
 * fields and the search box can therefore be checked from the rows shown. Each test opens its
 * screen through a RoutePaths helper and rebuilds the routed intent into an activity. It waits for
 * the rows, then taps a row or an icon and reads the intent routed next, calling nextTapAccepted
 * before each such tap.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.routed
import com.renbevo.modulecoredaily.ui.activity.rating.CaseRatingActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A manager's daily reports: of the buildings under them, and of the companies under a division. */
@RunWith(RobolectricTestRunner::class)
class ManagerDailyTest {
    private val backend = Backend()
    private val path = "/analysis-bi/order/orgDayReportList"

    @Before
    fun start() {
        backend.start()
        // the day reports of the organisation's children, filtered by the name typed
        backend.answer(path) { body ->
            val list = JSONArray()
            // Children are kept only when their name contains the orgName sent, so the untouched
            // search returns both rows and typing West leaves one. Each id is the parent orgId
            // joined to the child's name, for example C1 and East give C1-East.
            listOf("East" to "12", "West" to "5").filter { it.first.contains(body.optString("orgName")) }.forEach { (name, clues) ->
                list.put(JSONObject().put("orgId", "${body.optString("orgId")}-$name").put("orgName", name).put("level", "4")
                    .put("totalClueCount", clues).put("visitorCount", "2").put("housesStatus", 2).put("grade", "A"))
            }
            JSONObject().put("list", list).put("pages", "1").toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Reads each row's displayed name in list order, for comparing against expected lists.
     */
    private fun names(list: RecyclerView) = list.rows().map { it.findViewById<TextView>(R.id.tvCaseName).text.toString() }

    @Test
    fun buildingsReportsOpenTheirSummaryAndRating() {
        // The arguments are org id, level, date type and the day range. The request is later
        // checked for the first two and for the start day widened to 00:00:00.
        RoutePaths.openManagerCaseDaily("C1", "2", "TODAY", "2026-12-17", "2026-12-17")
        val screen = Robolectric.buildActivity(ManagerCaseDailyActivity::class.java, routed(ManagerCaseDailyActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the buildings' reports") { list.rows().size == 2 }
        assertEquals(listOf("East", "West"), names(list))
        assertEquals("线索：12", list.rows()[0].findViewById<TextView>(R.id.tvCluePeople).text.toString())
        assertEquals("案中", list.rows()[0].findViewById<TextView>(R.id.tvAllTaskCustomerType).text.toString())
        val sent = backend.bodies(path).last()
        assertEquals(listOf("C1", "2", "2026-12-17 00:00:00"), listOf(sent.optString("orgId"), sent.optString("level"), sent.optString("startTime")))

        nextTapAccepted()
        list.rows()[0].performClick()
        val summary = routed(CaseDailySummarizeActivity::class.java)
        // A row tap passes the tapped child's id and the parent's id: here C1-East alongside C1.
        assertEquals("C1-East" to "C1", summary.getStringExtra("organization_child_id") to summary.getStringExtra("organization_id"))

        nextTapAccepted()
        // The rating icon inside a row routes to the rating screen rather than to the summary that
        // a tap on the row itself opens.
        list.rows()[1].findViewById<View>(R.id.ivCaseRating).performClick()
        val rating = routed(CaseRatingActivity::class.java)
        // The rating screen gets that row's own id and name, built by the canned answer as D-less
        // C1-West and West.
        assertEquals("C1-West" to "West", rating.getStringExtra("buildingId") to rating.getStringExtra("buildingName"))
    }

    @Test
    fun companiesAreFoundByNameAndOpenTheirSummary() {
        RoutePaths.openManagerCompanyDaily("D1", "1", "THIS_MONTH", "2026-12-01", "2026-12-31")
        val screen = Robolectric.buildActivity(ManagerCompanyDailyActivity::class.java, routed(ManagerCompanyDailyActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the companies' reports") { list.rows().size == 2 }
        screen.findViewById<EditText>(R.id.etChooseSearchInput).setText("West")
        // The typed search is taken after a delay, so the poll uses a longer tick. The request
        // that follows carries the typed text as orgName, as the next line checks.
        waitFor("the company typed", tick = 600) { names(list) == listOf("West") }
        assertEquals("West", backend.bodies(path).last().optString("orgName"))

        nextTapAccepted()
        list.rows()[0].performClick()
        val summary = routed(CompanyDailySummarizeActivity::class.java)
        // The company summary gets the tapped company's own id and the level reported in its row
        // (4), not the division's id and level.
        assertEquals("D1-West" to "4", summary.getStringExtra("organization_id") to summary.getStringExtra("organization_level"))
        assertEquals("THIS_MONTH", summary.getStringExtra("select_date_type"))
    }
}
