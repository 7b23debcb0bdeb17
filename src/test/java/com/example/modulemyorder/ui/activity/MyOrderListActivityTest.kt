package com.example.modulemyorder.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.nextTapAccepted
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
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
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MyOrderListActivityTest {
    private val backend = Backend()
    /** the order lists are answered once the test counts the screen's loads */
    private val counting = CountDownLatch(1)

    private fun order(id: String, name: String, date: String) = JSONObject().put("orderId", id).put("customerName", name)
        .put("customerPhone", "138****0000").put("roomName", "3-101").put("subscriptionDate", date).put("date", date)

    @Before
    fun start() {
        backend.start()
        // a payment falls due: the list says so above the orders
        backend.answer("/dt-order/repayment/plan/whetherUpcomingTask") {
            JSONObject().put("isShow", "true").put("message", "2 payments due this week").toString()
        }
        // the building's subscriptions, then its contracts
        backend.answer("/dt-order/order/list") { body ->
            counting.await(10, TimeUnit.SECONDS)
            val list = if (body.optString("housesId") == "B1")
                JSONArray().put(order("O1", "Zhang San", "2026-12-01")).put(order("O2", "Li Si", "2026-12-02")) else JSONArray()
            JSONObject().put("list", list).put("total", list.length().toString()).toString()
        }
        backend.answer("/dt-order/contract/listForApp") { body ->
            val list = if (body.optString("housesId") == "B1") JSONArray().put(order("K9", "Wang Wu", "2026-12-09")) else JSONArray()
            JSONObject().put("list", list).put("total", list.length().toString()).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    private fun names(list: RecyclerView) = list.rows().map { it.findViewById<TextView>(R.id.tvCustomerName).text.toString() }

    @Test
    fun listsTheSubscriptionsThenTheContractsAndOpensOne() {
        val app = RuntimeEnvironment.getApplication()
        RoutePaths.openMyOrderList()
        val screen = Robolectric.buildActivity(MyOrderListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvInfo)
        var loads = 0
        val shown = screen.viewModel!!.pageNext
        screen.viewModel!!.pageNext = { shown?.invoke(); loads++ }
        counting.countDown()

        val remind = screen.findViewById<TextView>(R.id.tvRemindMessage)
        // the list and the payment check are asked for side by side; either may answer first. The subscriptions load
        // again once the payment check answers: the tab is switched only after both loads
        waitFor("both subscription loads and the reminder") {
            loads == 2 && names(list) == listOf("Zhang San", "Li Si") && remind.text.isNotEmpty()
        }
        assertEquals("共2笔订单", screen.findViewById<TextView>(R.id.tvOrderListCount).text.toString())
        assertEquals(View.VISIBLE, remind.visibility)
        assertEquals("2 payments due this week", remind.text.toString())
        val sent = backend.bodies("/dt-order/order/list").last()
        assertEquals("U1", sent.getString("counselorId"))
        assertEquals(1, sent.getInt("page"))

        // the tabs read 认购 (chosen) and 签约, above the rows (a row may read 签约 too); the contract tab lists the
        // contracts, dated by their signing
        fun tab(word: String) = ArrayList<View>().also { screen.window.decorView.findViewsWithText(it, word, View.FIND_VIEWS_WITH_TEXT) }
            .first { (it as TextView).text.toString() == word }
        assertTrue(tab("认购").isSelected)
        nextTapAccepted()
        tab("签约").performClick()
        waitFor("the contracts") { names(list) == listOf("Wang Wu") }
        assertEquals("签约日期:", list.rows()[0].findViewById<TextView>(R.id.tvOrderDateTitle).text.toString())
        assertEquals("共1笔订单", screen.findViewById<TextView>(R.id.tvOrderListCount).text.toString())

        // a contract opens its contract form
        list.rows()[0].performClick()
        val opened = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ContractFormActivity::class.java.name, opened.intent.component?.className)
        assertEquals("K9", opened.intent.getStringExtra("orderId"))
    }
}
