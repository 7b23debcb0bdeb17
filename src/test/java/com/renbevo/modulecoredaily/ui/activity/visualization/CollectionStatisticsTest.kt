/*
 * Walks the refund figures through the division, company and building screens, which all read one
 * sales-list endpoint. The stub echoes the asked orgId into one child row with total 1500.0 and
 * order id O1. This lets each test check the formatted money, the request sent, and the ids and
 * query type a tap hands to the next screen. The query type given to the first route, 7 here, is
 * expected in the division's request as queryType and in the next screens' intents under
 * sop_task_id.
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

/** The refund (退房) figures, from the division's companies down to a building's consultants. */
@RunWith(RobolectricTestRunner::class)
class CollectionStatisticsTest {
    private val backend = Backend()
    /**
     * The subscription test uses this same path with query type 1 instead of 7.
     */
    private val path = "/analysis-bi/order/salesDayList"

    @Before
    fun start() {
        backend.start()
        backend.answer(path) { body ->
            val org = body.optString("orgId")
            // Money comes as a number, 1500.0, where the clue and visit stubs send strings.
            val rows = JSONArray().put(JSONObject().put("orgId", "$org-1").put("orgName", "First of $org").put("level", "4")
                .put("total", 1500.0).put("orderIds", JSONArray().put("O1")))
            JSONObject().put("list", rows).put("pages", "1").put("max", 1500.0)
                .put("value", JSONObject().put("total", 1500.0)).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun divisionListsItsCompaniesAndATapOpensTheCompany() {
        // The last argument, 7, is the query type.
        RoutePaths.openBuCollectionStatistics("D1", "THIS_MONTH", "2026-12-01", "2026-12-31", "Refunds", "7")
        val screen = Robolectric.buildActivity(BuCollectionStatisticsActivity::class.java, routed(BuCollectionStatisticsActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the companies' refunds") { list.rows().size == 1 }
        assertEquals("First of D1", list.rows()[0].findViewById<TextView>(R.id.tvCompanyName).text.toString())
        // 1500.0 is shown with a thousands separator, two decimals and 元, as 1,500.00元. Unlike the
        // 2500000 subscription total, it is not converted to 万元.
        assertEquals("1,500.00元", list.rows()[0].findViewById<TextView>(R.id.tvComePeople).text.toString())
        // The header total comes out in the same format as the row.
        assertEquals("1,500.00元", screen.findViewById<TextView>(R.id.tvTotalNum).text.toString())
        // 共1个分公司 means one branch company in total.
        assertEquals("共1个分公司", screen.findViewById<TextView>(R.id.tvTotalTip).text.toString())
        val sent = backend.bodies(path).last()
        // The division asks at level 1 and forwards its query type 7.
        assertEquals(listOf("D1", "1", "7"), listOf(sent.optString("orgId"), sent.optString("level"), sent.optString("queryType")))

        nextTapAccepted()
        list.rows()[0].performClick()
        val next = routed(CompanyCollectionStatisticsActivity::class.java)
        // The company screen gets the row's id and the same query type under sop_task_id.
        assertEquals("D1-1" to "7", next.getStringExtra("organization_id") to next.getStringExtra("sop_task_id"))
    }

    @Test
    fun companyHandsItsQueryTypeAndItselfToTheBuilding() {
        // Company C1 at level 2 with query type 7.
        RoutePaths.openCompanyCollectionStatistics("C1", "2", "THIS_MONTH", "2026-12-01", "2026-12-31", "East Company", "7")
        val screen = Robolectric.buildActivity(CompanyCollectionStatisticsActivity::class.java, routed(CompanyCollectionStatisticsActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the buildings' refunds") { list.rows().size == 1 }
        // 共1个案场 means one building in total.
        assertEquals("共1个案场", screen.findViewById<TextView>(R.id.tvTotalTip).text.toString())
        // The company asks with its own id and level 2.
        assertEquals("C1" to "2", backend.bodies(path).last().let { it.optString("orgId") to it.optString("level") })

        nextTapAccepted()
        list.rows()[0].performClick()
        val next = routed(BuildingCollectionStatisticsActivity::class.java)
        // The building gets the id of the tapped row, not the company's.
        assertEquals("C1-1", next.getStringExtra("organization_id"))
        // the building asks for the same figures, and knows its company
        assertEquals("7" to "C1", next.getStringExtra("sop_task_id") to next.getStringExtra("superiorId"))
    }

    @Test
    fun buildingListsItsConsultantsAndOpensTheirOrders() {
        // Building B1 at level 4, query type 7, company C1.
        RoutePaths.openBuildingCollectionStatistics("B1", "4", "THIS_MONTH", "2026-12-01", "2026-12-31", "Sunny Garden", "7", "C1", null, "2")
        val screen = Robolectric.buildActivity(BuildingCollectionStatisticsActivity::class.java, routed(BuildingCollectionStatisticsActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // The consultants' orders screen is resolved by name; both the row tap and the link at the
        // foot are expected to route to it.
        val orders = Class.forName("com.renbevo.modulemanager.ui.activity.ReceiveManagementActivity")

        waitFor("the consultants' refunds") { list.rows().size == 1 }
        // 共1个人员 means one person in total.
        assertEquals("共1个人员", screen.findViewById<TextView>(R.id.tvTotalTip).text.toString())
        // The link reads 查看全部订单 (view all orders) here, where the visit building shows 查看全部客户.
        assertEquals("查看全部订单", screen.findViewById<TextView>(R.id.tvCheckBuildingDaily).text.toString())

        nextTapAccepted()
        list.rows()[0].performClick()
        val consultant = routed(orders)
        // A consultant row passes its own id as counselorId and the building as buildingId.
        assertEquals("B1-1" to "B1", consultant.getStringExtra("counselorId") to consultant.getStringExtra("buildingId"))
        // The row's orderIds, here O1, become order_id_list.
        assertEquals(listOf("O1"), consultant.getStringArrayListExtra("order_id_list"))

        screen.findViewById<TextView>(R.id.tvCheckBuildingDaily).performClick()
        val all = routed(orders)
        // The all-orders list gets the building and the start date of the range.
        assertEquals("B1" to "2026-12-01", all.getStringExtra("buildingId") to all.getStringExtra("creat_start_time"))
    }
}
