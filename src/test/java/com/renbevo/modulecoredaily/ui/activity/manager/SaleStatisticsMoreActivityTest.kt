/*
 * Checks the all-sales-figures screens for a building and for a company. @Before first registers a
 * module configuration that turns the sales module on, with one subscribe field that has hasLock
 * set. It then registers a sales answer that reports 3 flats only for B1 or C1, and signs in. Each
 * screen is started through its start helper from a bare caller and rebuilt from the intent the
 * caller's shadow recorded. The test polls until the nested sale rows show the subscription count.
 * A tap on that row then routes to the order list for a building, or to the company's order
 * statistics.
 */
package com.renbevo.modulecoredaily.ui.activity.manager

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.routed
import com.renbevo.modulecoredaily.ui.activity.visualization.CompanyOrderStatisticsActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Every sales figure of a report: a building's (its orders) and a company's (its statistics). */
@RunWith(RobolectricTestRunner::class)
class SaleStatisticsMoreActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // sales on, showing subscriptions
        backend.answer("/dt-building/dailyModelConfiguration/getModelListForAppSaleInfo") {
            JSONArray().put(JSONObject().put("dailyType", 4).put("hasShow", true).put("dailyName", "销售").put("tips", "")
                .put("childModelConfig", JSONArray().put(JSONObject().put("fieldName", "subscribe").put("hasLock", true)
                    .put("dailyConfigShortName", "认购")))).toString()
        }
        backend.answer("/analysis-bi/order/sales") { body ->
            val flats = if (body.optString("orgId") == "B1" || body.optString("orgId") == "C1") "3" else "0"
            JSONObject().put("subscribeQuantity", flats).put("subscribeAmount", 1200000.0)
                .put("subscribeOrderIds", JSONArray().put("O1").put("O2")).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Sale rows sit in a RecyclerView nested inside each card. Cards without one are skipped, and
     * the inner rows are joined in card order.
     */
    private fun saleRows(cards: RecyclerView) =
        cards.rows().mapNotNull { it.findViewById<RecyclerView>(R.id.rvSale) }.flatMap { it.rows() }

    @Test
    fun aBuildingsSubscriptionsOpenTheirOrders() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SaleStatisticsMoreActivity.start(caller, "TODAY", "2026-12-17", "2026-12-17", "B1", "4", "Sunny Garden", 7)
        val screen = Robolectric.buildActivity(SaleStatisticsMoreActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val cards = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the building's subscriptions") { saleRows(cards).firstOrNull()?.findViewById<TextView>(R.id.tvSubscribeQuantity)?.text?.toString() == "认购：3套" }
        val row = saleRows(cards)[0]
        assertEquals("认购：3套", row.findViewById<TextView>(R.id.tvSubscribeQuantity).text.toString())
        // The amount 1200000.0 is shown with thousands separators and two decimals, wrapped in
        // full-width brackets.
        assertEquals("（1,200,000.00元）", row.findViewById<TextView>(R.id.tvSubscribeAmount).text.toString())
        assertEquals(listOf("B1", "4"), backend.bodies("/analysis-bi/order/sales").last().let { listOf(it.optString("orgId"), it.optString("level")) })

        nextTapAccepted()
        row.performClick()
        // The order-list class is in another package, so it is loaded by name rather than
        // imported.
        val orders = routed(Class.forName("com.renbevo.modulemanager.ui.activity.ManagerOrderListActivity"))
        assertEquals("1", orders.getStringExtra("order_type"))
        // The ids arrive in the order the sales answer listed them.
        assertEquals(listOf("O1", "O2"), orders.getStringArrayListExtra("order_id_list"))
    }

    @Test
    fun aCompanysSubscriptionsOpenItsOrderStatistics() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ManagerSaleStatisticsMoreActivity.start(caller, "TODAY", "2026-12-17", "2026-12-17", "C1", "2", "East Company", 7)
        val screen = Robolectric.buildActivity(ManagerSaleStatisticsMoreActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val cards = screen.findViewById<RecyclerView>(R.id.rvInfo)

        waitFor("the company's subscriptions") { saleRows(cards).firstOrNull()?.findViewById<TextView>(R.id.tvSubscribeQuantity)?.text?.toString() == "认购：3套" }
        assertEquals("认购：3套", saleRows(cards)[0].findViewById<TextView>(R.id.tvSubscribeQuantity).text.toString())

        nextTapAccepted()
        saleRows(cards)[0].performClick()
        val next = routed(CompanyOrderStatisticsActivity::class.java)
        // The company route carries the org id and level the screen was started with, plus a
        // sop_task_id of 1.
        assertEquals(listOf("C1", "2", "1"), listOf("organization_id", "organization_level", "sop_task_id").map { next.getStringExtra(it) })
    }
}
