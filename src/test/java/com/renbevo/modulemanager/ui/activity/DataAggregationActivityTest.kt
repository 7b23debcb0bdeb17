/*
 * Tests the manager's sales summary. It is opened through the route from the application and first
 * shows today's totals. It then switches to this month and opens the detail screen listing the
 * figures project by project. The summary answer sends a quantity of "40" for THIS_MONTH and "5"
 * otherwise, so the shown count reveals which period was asked.
 */
package com.renbevo.modulemanager.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.rows
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulemanager.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataAggregationActivityTest {
    private val backend = Backend()

    /**
     * Only the quantity and org name vary. `put` with a null org removes that key, so the overall
     * summary carries no `orgThreeName`.
     */
    private fun summary(subscribed: String, org: String?) = JSONObject().put("actualSubscribeNetWorthQuantity", subscribed)
        .put("actualSubscribeNetWorthAmount", 3000000.0).put("contractNetWorthQuantity", "2").put("orgCount", "3")
        .put("orgThreeName", org)

    @Before
    fun start() {
        backend.start()
        // the sales of every project the manager looks after, for the period asked
        backend.answer("/dt-bi/report/salesDataSummary") { body ->
            summary(if (body.optString("dateType") == "THIS_MONTH") "40" else "5", null).toString()
        }
        // the same figures project by project
        backend.answer("/dt-bi/report/salesStatistics") {
            // Two project rows, in this order.
            JSONArray().put(summary("3", "Sunny Garden")).put(summary("2", "River Bay")).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTodaysSalesThenTheMonthsAndOpensThemByProject() {
        RoutePaths.openDataAggregation()
        // The route starts from the application, so the started intent is read from the
        // application's shadow.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(DataAggregationActivity::class.java, started).setup().get()

        val list = screen.findViewById<RecyclerView>(R.id.rvSummaryData)
        fun subscribed() = list.rows().map { it.findViewById<TextView>(R.id.tvSubscribeQuantity).text.toString() }
        // Opening defaults to today, whose quantity "5" is shown as "实际净认购：5套".
        waitFor("today's sales") { subscribed() == listOf("实际净认购：5套") }
        // 3000000.0 becomes "（3,000,000.00元）".
        assertEquals("（3,000,000.00元）", list.rows()[0].findViewById<TextView>(R.id.tvSubscribeAmount).text.toString())
        // An `orgCount` of "3" becomes "共3个案场".
        assertEquals("共3个案场", list.rows()[0].findViewById<TextView>(R.id.tvOrgCount).text.toString())
        // Checks the first summary request, the one made before the month tab was tapped.
        assertEquals("TODAY", backend.bodies("/dt-bi/report/salesDataSummary").first().getString("dateType"))

        screen.findViewById<TextView>(R.id.tvThisMonth).performClick()
        // The month tab sends THIS_MONTH, whose quantity "40" replaces the row.
        waitFor("the month's sales") { subscribed() == listOf("实际净认购：40套") }

        list.rows()[0].findViewById<TextView>(R.id.tvLookOverMore).performClick()
        // The detail screen is started for a result from the summary screen.
        val opened = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CaseDataDetailActivity::class.java.name, opened.intent.component?.className)
        val details = Robolectric.buildActivity(CaseDataDetailActivity::class.java, opened.intent).setup().get()
        val projects = details.findViewById<RecyclerView>(R.id.rvSummaryData)
        waitFor("the projects") { projects.rows().size == 2 }
        // The project's name is shown in the view that holds the count on the summary.
        assertEquals(listOf("Sunny Garden", "River Bay"), projects.rows().map { it.findViewById<TextView>(R.id.tvOrgCount).text.toString() })
        // Exactly one statistics request is made, and it asks for TODAY even though the month tab
        // was selected just before.
        assertEquals("TODAY", backend.bodies("/dt-bi/report/salesStatistics").single().getString("dateType"))
    }
}
