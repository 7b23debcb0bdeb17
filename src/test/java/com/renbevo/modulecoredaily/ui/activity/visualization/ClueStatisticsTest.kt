/*
 * Covers the company and building levels of the clue figures. One stub answers every clue request
 * by echoing the asked orgId into a single child row: id org-1, name "First of" org, 8 clues of
 * which 3 are channel clues, and one clue id. Each level's screen therefore shows one row whose
 * ids can be traced into the next screen's intent. Each test opens a screen through its route,
 * waits for the row, checks the header and the request, then taps and reads the intent the tap
 * produced.
 */
package com.renbevo.modulecoredaily.ui.activity.visualization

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
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The clue figures of a company's buildings and of a building's consultants. */
@RunWith(RobolectricTestRunner::class)
class ClueStatisticsTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        backend.answer("/analysis-bi/customer/clueDayList") { body ->
            val org = body.optString("orgId")
            // K1 in totalClueIds is what the building test expects to reach the consultant screen
            // as order_id_list.
            val rows = JSONArray().put(JSONObject().put("orgId", "$org-1").put("orgName", "First of $org").put("level", "4")
                .put("totalClueCount", "8").put("buildingClueCount", "5").put("channelClueCount", "3")
                .put("totalClueIds", JSONArray().put("K1")))
            JSONObject().put("list", rows).put("pages", "1").put("max", "8")
                .put("value", JSONObject().put("totalClueCount", "8").put("buildingClueCount", "5").put("channelClueCount", "3"))
                .toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun companyListsItsBuildingsAndATapOpensTheBuilding() {
        // Company C1 at level 2 with its name; the company screen is expected to send that same
        // org and level, as checked below.
        RoutePaths.openCompanyClueStatistics("C1", "2", "THIS_MONTH", "2026-12-01", "2026-12-31", "East Company")
        val screen = Robolectric.buildActivity(CompanyClueStatisticsActivity::class.java, routed(CompanyClueStatisticsActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the buildings' clues") { list.rows().size == 1 }
        assertEquals("First of C1", list.rows()[0].findViewById<TextView>(R.id.tvCompanyName).text.toString())
        assertEquals("8", screen.findViewById<TextView>(R.id.tvTotalClue).text.toString())
        // tvMarketingClue shows the channel count 3, not the building count 5.
        assertEquals("3", screen.findViewById<TextView>(R.id.tvMarketingClue).text.toString())
        // 共1个案场 means one building in total.
        assertEquals("共1个案场", screen.findViewById<TextView>(R.id.tvTotalTip).text.toString())
        assertEquals("C1" to "2", backend.bodies("/analysis-bi/customer/clueDayList").last().let { it.optString("orgId") to it.optString("level") })

        nextTapAccepted()
        list.rows()[0].performClick()
        val next = routed(BuildingClueStatisticsActivity::class.java)
        // The building screen gets the row's own id C1-1 and keeps the company C1 as its superior.
        assertEquals("C1-1" to "C1", next.getStringExtra("organization_id") to next.getStringExtra("superiorId"))
    }

    @Test
    fun buildingListsItsConsultantsAndOpensTheirClues() {
        // Building B1 at level 4 with company C1; only B1, the company and the start date are
        // checked below.
        RoutePaths.openBuildingClueStatistics("B1", "4", "THIS_MONTH", "2026-12-01", "2026-12-31", "Sunny Garden", "C1", null, "2")
        val screen = Robolectric.buildActivity(BuildingClueStatisticsActivity::class.java, routed(BuildingClueStatisticsActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // The consultant clue list is resolved by name rather than imported; both taps in this
        // test are expected to route to it.
        val manager = Class.forName("com.renbevo.modulemanager.ui.activity.customer.ManagerClueCustomerListActivity")

        waitFor("the consultants' clues") { list.rows().size == 1 }
        assertEquals("共1个人员", screen.findViewById<TextView>(R.id.tvTotalTip).text.toString())
        // The building asks with its own id.
        assertEquals("B1", backend.bodies("/analysis-bi/customer/clueDayList").last().optString("orgId"))

        nextTapAccepted()
        list.rows()[0].performClick()
        val consultant = routed(manager)
        // A consultant row passes its own id as counselorId and the building as buildingId.
        assertEquals("B1-1" to "B1", consultant.getStringExtra("counselorId") to consultant.getStringExtra("buildingId"))
        // The row's totalClueIds become order_id_list, here the single id K1.
        assertEquals(listOf("K1"), consultant.getStringArrayListExtra("order_id_list"))

        // 查看全部客户: every clue of the building over the range shown
        screen.findViewById<TextView>(R.id.tvCheckBuildingDaily).performClick()
        val all = routed(manager)
        assertEquals("B1", all.getStringExtra("buildingId"))
        // The whole-building list starts from the screen's start date, under the key
        // creat_start_time.
        assertEquals("2026-12-01", all.getStringExtra("creat_start_time"))
    }
}
