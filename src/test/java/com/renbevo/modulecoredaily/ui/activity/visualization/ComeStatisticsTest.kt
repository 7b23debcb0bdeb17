/*
 * Walks the visit figures from division to company to building to a consultant's visitors. The
 * stub answers any visit request with one child row of the asked org and the same totals in value.
 * The row has newComerCount 6 and oldComerCount 3, summing to visitorCount 9, plus clComerCount 2
 * and visitor ids V1 and V2. Each test opens its screen through the route and waits for the one
 * row. It then checks the header count text and the orgId or level sent, taps the row, and checks
 * the ids in the intent for the next screen.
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

/** The visit figures, from the division's companies down to a building's consultants. */
@RunWith(RobolectricTestRunner::class)
class ComeStatisticsTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // the visits of the children of the organisation asked for
        backend.answer("/analysis-bi/customer/comerDayList") { body ->
            val rows = JSONArray()
            val org = body.optString("orgId")
            // The row says level 3, which lets the division test show that the level handed to the
            // company is not copied from the row.
            rows.put(JSONObject().put("orgId", "$org-1").put("orgName", "First of $org").put("level", "3")
                .put("visitorCount", "9").put("newComerCount", "6").put("oldComerCount", "3").put("clComerCount", "2")
                .put("visitorIds", JSONArray().put("V1").put("V2")))
            JSONObject().put("list", rows).put("pages", "1").put("max", "9")
                .put("value", JSONObject().put("visitorCount", "9").put("newComerCount", "6")
                    .put("oldComerCount", "3").put("clComerCount", "2"))
                .toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Names of the shown rows, in display order.
     */
    private fun names(list: RecyclerView) = list.rows().map { it.findViewById<TextView>(R.id.tvCompanyName).text.toString() }

    @Test
    fun divisionListsItsCompaniesAndATapOpensTheCompany() {
        // Unlike the refund and subscription routes, the division visit route takes no query type.
        RoutePaths.openBuComeStatistics("D1", "THIS_MONTH", "2026-12-01", "2026-12-31", "Visits")
        val screen = Robolectric.buildActivity(BuComeStatisticsActivity::class.java, routed(BuComeStatisticsActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the companies' visits") { list.rows().size == 1 }
        assertEquals(listOf("First of D1"), names(list))
        // The row shows visitorCount, 9, not the newComerCount of 6.
        assertEquals("9", list.rows()[0].findViewById<TextView>(R.id.tvComePeople).text.toString())
        // The header shows the total visitor count from value.
        assertEquals("9", screen.findViewById<TextView>(R.id.tvTotalPeople).text.toString())
        // 共1个分公司 means one branch company in total.
        assertEquals("共1个分公司", screen.findViewById<TextView>(R.id.tvTotalTip).text.toString())
        // The division asks at level 1.
        assertEquals("D1" to "1", backend.bodies("/analysis-bi/customer/comerDayList").last().let { it.optString("orgId") to it.optString("level") })

        nextTapAccepted()
        list.rows()[0].performClick()
        val next = routed(CompanyComeStatisticsActivity::class.java)
        assertEquals("D1-1", next.getStringExtra("organization_id"))
        // The company is opened at level 2 even though the row carries level 3.
        assertEquals("2", next.getStringExtra("organization_level"))
    }

    @Test
    fun companyListsItsBuildingsAndATapOpensTheBuilding() {
        // Company C1 at level 2.
        RoutePaths.openCompanyComeStatistics("C1", "2", "THIS_MONTH", "2026-12-01", "2026-12-31", "East Company")
        val screen = Robolectric.buildActivity(CompanyComeStatisticsActivity::class.java, routed(CompanyComeStatisticsActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the buildings' visits") { list.rows().size == 1 }
        assertEquals(listOf("First of C1"), names(list))
        // 共1个案场 means one building in total.
        assertEquals("共1个案场", screen.findViewById<TextView>(R.id.tvTotalTip).text.toString())
        // The company sends its own level, 2.
        assertEquals("2", backend.bodies("/analysis-bi/customer/comerDayList").last().optString("level"))

        nextTapAccepted()
        list.rows()[0].performClick()
        val next = routed(BuildingComeStatisticsActivity::class.java)
        assertEquals("C1-1", next.getStringExtra("organization_id"))
        // The building keeps the company C1 as its superior.
        assertEquals("C1", next.getStringExtra("superiorId"))
    }

    @Test
    fun buildingListsItsConsultantsAndATapOpensTheirVisitors() {
        // Building B1 at level 3 with company C1.
        RoutePaths.openBuildingComeStatistics("B1", "3", "THIS_MONTH", "2026-12-01", "2026-12-31", "Sunny Garden", "C1", null, "2")
        val screen = Robolectric.buildActivity(BuildingComeStatisticsActivity::class.java, routed(BuildingComeStatisticsActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the consultants' visits") { list.rows().size == 1 }
        // 共1个人员 means one person in total.
        assertEquals("共1个人员", screen.findViewById<TextView>(R.id.tvTotalTip).text.toString())
        // For visits the link at the foot reads 查看全部客户 (view all customers).
        assertEquals("查看全部客户", screen.findViewById<TextView>(R.id.tvCheckBuildingDaily).text.toString())
        assertEquals("B1", backend.bodies("/analysis-bi/customer/comerDayList").last().optString("orgId"))

        nextTapAccepted()
        list.rows()[0].performClick()
        // A visitor row opens the case customer list, which is resolved by name rather than
        // imported.
        val next = routed(Class.forName("com.renbevo.modulemanager.ui.activity.customer.ManagerCaseCustomerListActivity"))
        assertEquals("B1-1" to "B1", next.getStringExtra("counselorId") to next.getStringExtra("buildingId"))
        // Both visitor ids of the row arrive, in order, as order_id_list.
        assertEquals(listOf("V1", "V2"), next.getStringArrayListExtra("order_id_list"))
    }
}
