/*
 * Walks the subscription figures from division to company to building to a consultant's orders,
 * and checks the switch between money and flat counts. The stub answers 3.0 when valueType is 2
 * and 2500000.0 otherwise, so the shown text tells which unit the screen asked for. The unit
 * chosen on one screen travels on as list_type in the next screen's intent. The company test shows
 * that the next screen then asks for and shows that unit from its first load.
 */
package com.renbevo.modulecoredaily.ui.activity.visualization

import android.view.View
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

/** The subscription (认购, query type "1") figures, from the division's companies down to a building's consultants. */
@RunWith(RobolectricTestRunner::class)
class OrderStatisticsTest {
    private val backend = Backend()
    private val path = "/analysis-bi/order/salesDayList"

    @Before
    fun start() {
        backend.start()
        // money in 元 ("1"), or a count of flats ("2")
        backend.answer(path) { body ->
            val org = body.optString("orgId")
            // Any valueType other than 2, including a missing one, gets the money figure.
            val total = if (body.optString("valueType") == "2") 3.0 else 2500000.0
            val rows = JSONArray().put(JSONObject().put("orgId", "$org-1").put("orgName", "First of $org").put("level", "4")
                .put("total", total).put("orderIds", JSONArray().put("O1")))
            JSONObject().put("list", rows).put("pages", "1").put("max", total)
                .put("value", JSONObject().put("total", total)).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * The figure text of each row, in display order.
     */
    private fun shown(list: RecyclerView) = list.rows().map { it.findViewById<TextView>(R.id.tvComePeople).text.toString() }

    @Test
    fun divisionShowsMoneyOrFlatsAndATapOpensTheCompanyInTheSameUnit() {
        // The last argument is the query type 1. No unit is given, and the first request still
        // carries valueType 1, money.
        RoutePaths.openBuOrderStatistics("D1", "THIS_MONTH", "2026-12-01", "2026-12-31", "Subscriptions", "1")
        val screen = Robolectric.buildActivity(BuOrderStatisticsActivity::class.java, routed(BuOrderStatisticsActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // over a million: shown in 万元
        waitFor("the companies' subscriptions") { shown(list) == listOf("250.00万元") }
        // 250.00万元 is 2500000 divided by 10000, with two decimals; the rows and the header use the
        // same form.
        assertEquals("250.00万元", screen.findViewById<TextView>(R.id.tvTotalNum).text.toString())
        // 共1个分公司 means one branch company in total.
        assertEquals("共1个分公司", screen.findViewById<TextView>(R.id.tvTotalTip).text.toString())
        val first = backend.bodies(path).last()
        // The division asks for orgId, level, queryType and valueType as D1, 1, 1 and 1: level 1,
        // query type 1, in 元.
        assertEquals(listOf("D1", "1", "1", "1"), listOf(first.optString("orgId"), first.optString("level"), first.optString("queryType"), first.optString("valueType")))

        // 套: the flats are asked for and counted
        nextTapAccepted()
        // Tapping the flat-count toggle refetches with valueType 2; the stub then gives 3, shown
        // as 3套 (three flats).
        screen.findViewById<View>(R.id.rlHouseNum).performClick()
        waitFor("the companies' flats") { shown(list) == listOf("3套") }
        assertEquals("3套", screen.findViewById<TextView>(R.id.tvTotalNum).text.toString())
        assertEquals("2", backend.bodies(path).last().optString("valueType"))

        nextTapAccepted()
        list.rows()[0].performClick()
        val next = routed(CompanyOrderStatisticsActivity::class.java)
        // The company gets the row id, level 2, query type 1 as sop_task_id, and the current unit
        // 2 as list_type.
        assertEquals(listOf("D1-1", "2", "1", "2"), listOf("organization_id", "organization_level", "sop_task_id", "list_type").map { next.getStringExtra(it) })
    }

    @Test
    fun companyListsItsBuildingsAndATapOpensTheBuilding() {
        // Company C1 at level 2, query type 1 and unit 2.
        RoutePaths.openCompanyOrderStatistics("C1", "2", "THIS_MONTH", "2026-12-01", "2026-12-31", "East Company", "1", "2")
        val screen = Robolectric.buildActivity(CompanyOrderStatisticsActivity::class.java, routed(CompanyOrderStatisticsActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)

        // 3套 appears without any toggle, so this screen takes its unit from the route.
        waitFor("the buildings' flats") { shown(list) == listOf("3套") }
        assertEquals("共1个案场", screen.findViewById<TextView>(R.id.tvTotalTip).text.toString())
        // The company asks with its own id and level 2.
        assertEquals("C1" to "2", backend.bodies(path).last().let { it.optString("orgId") to it.optString("level") })

        nextTapAccepted()
        list.rows()[0].performClick()
        val next = routed(BuildingOrderStatisticsActivity::class.java)
        // The building gets the row id, the query type, the company as superior, and unit 2.
        assertEquals(listOf("C1-1", "1", "C1", "2"), listOf("organization_id", "sop_task_id", "superiorId", "list_type").map { next.getStringExtra(it) })
    }

    @Test
    fun buildingListsItsConsultantsAndATapOpensTheirSubscriptions() {
        // Building B1 at level 4 with query type 1 and company C1; the rows below show 250.00万元,
        // so this call leads the building to ask in 元.
        RoutePaths.openBuildingOrderStatistics("B1", "4", "THIS_MONTH", "2026-12-01", "2026-12-31", "Sunny Garden", "1", "C1", null, "1", "2")
        val screen = Robolectric.buildActivity(BuildingOrderStatisticsActivity::class.java, routed(BuildingOrderStatisticsActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        // The consultant order list is resolved by name rather than imported.
        val orders = Class.forName("com.renbevo.modulemanager.ui.activity.ManagerOrderListActivity")

        waitFor("the consultants' subscriptions") { shown(list) == listOf("250.00万元") }
        // 共1个人员 means one person in total.
        assertEquals("共1个人员", screen.findViewById<TextView>(R.id.tvTotalTip).text.toString())
        assertEquals("查看全部订单", screen.findViewById<TextView>(R.id.tvCheckBuildingDaily).text.toString())

        nextTapAccepted()
        list.rows()[0].performClick()
        val consultant = routed(orders)
        // A consultant row passes the query type as order_type, its own id as counselorId and the
        // building as buildingId.
        assertEquals(listOf("1", "B1-1", "B1"), listOf("order_type", "counselorId", "buildingId").map { consultant.getStringExtra(it) })
        // The row's orderIds become order_id_list.
        assertEquals(listOf("O1"), consultant.getStringArrayListExtra("order_id_list"))
    }
}
