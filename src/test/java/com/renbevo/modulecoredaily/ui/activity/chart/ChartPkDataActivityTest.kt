/*
 * Checks the chart page for each daily type and the two models that hand chart tags over. Each
 * screen test answers the model configuration that turns a daily type on, and answers that type's
 * chart path with values that depend on orgId. It then starts ChartPkDataActivity for building B1
 * with a daily type and waits until the page fragment's BarChart has data. The chart answers
 * return zeros for any other orgId, so the bar values also show that the request named B1. The
 * last two tests call the models directly: the tag callback must run whether the chart result
 * holds series or is null.
 */
package com.renbevo.modulecoredaily.ui.activity.chart

import android.app.Activity
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.lorlatra.commonlibrary.Backend
import com.lorlatra.commonlibrary.signIn
import com.lorlatra.commonlibrary.waitFor
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.chart.LineOrBarChart
import com.renbevo.modulecoredaily.model.result.chart.LineOrBarChartResult
import com.renbevo.modulecoredaily.model.result.chart.Sery
import com.renbevo.modulecoredaily.model.result.chart.XAxis
import com.renbevo.modulecoredaily.model.viewmodel.chart.ChannelStatisticsModel
import com.renbevo.modulecoredaily.model.viewmodel.chart.PkDataModel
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

@RunWith(RobolectricTestRunner::class)
class ChartPkDataActivityTest {
    private val backend = Backend()

    @Before
    fun start() {
        backend.start()
        // sales on, charting subscriptions
        backend.answer("/dt-building/dailyModelConfiguration/getModelListForApp") {
            JSONArray().put(JSONObject().put("dailyType", 4).put("hasShow", true).put("dailyName", "销售").put("tips", "")
                .put("childModelConfig", JSONArray().put(JSONObject().put("fieldName", "subscribe").put("hasLock", true)
                    .put("dailyConfigShortName", "认购")))).toString()
        }
        // the building's subscriptions per day
        backend.answer("/analysis-bi/order/chart") { body ->
            val values = if (body.optString("orgId") == "B1") JSONArray().put(3).put(5).put(2) else JSONArray().put(0).put(0).put(0)
            JSONObject().put("data", JSONObject()
                .put("xAxis", JSONObject().put("name", "日").put("value", JSONArray().put("1").put("2").put("3")))
                .put("series", JSONArray().put(JSONObject().put("name", "认购").put("value", values)))).toString()
        }
        signIn()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun chartsTheBuildingsSubscriptionsByDay() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Daily type 4 opens the sales page, titled 销售统计.
        ChartPkDataActivity.start(caller, "B1", "2026-12-01", "2026-12-31", "THIS_MONTH", 4, 7)
        val screen = Robolectric.buildActivity(ChartPkDataActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()

        assertEquals("销售统计", screen.findViewById<TextView>(R.id.tvChangeDaily).text.toString())
        // salesFragment is the page for this type; the !! fails the test if it was not created.
        val page = screen.salesFragment!!
        // The fragment's view is null until it is created, hence the safe calls while waiting for
        // chart data.
        waitFor("the subscriptions charted") { page.view?.findViewById<BarChart>(R.id.bar_chart)?.data != null }
        val chart = page.view!!.findViewById<BarChart>(R.id.bar_chart)
        val bars = chart.data!!.getDataSetByIndex(0)!!
        assertEquals("认购", bars.getLabel())
        // Each entry's y value must equal the answered value at the same position.
        assertEquals(listOf(3f, 5f, 2f), (0 until bars.getEntryCount()).map { bars.getEntryForIndex(it)!!.y })
        assertEquals("日", page.view!!.findViewById<TextView>(R.id.tvXUnit).text.toString())
        // last() reads the most recent chart request, however many went out.
        val asked = backend.bodies("/analysis-bi/order/chart").last()
        // The request carries orgId B1, queryType 1 and the start date passed to start().
        assertEquals(listOf("B1", "1", "2026-12-01"), listOf(asked.optString("orgId"), asked.optString("queryType"), asked.optString("startTime")))
    }

    @Test
    fun chartsTheBuildingsTypedInCluesByDay() {
        // clues on, charting those typed in by hand
        backend.answer("/dt-building/dailyModelConfiguration/getModelListForApp") {
            // dailyType 1, with one child field, buildingClueCount, labelled 手动录入.
            JSONArray().put(JSONObject().put("dailyType", 1).put("hasShow", true).put("dailyName", "线索").put("tips", "")
                .put("childModelConfig", JSONArray().put(JSONObject().put("fieldName", "buildingClueCount").put("hasLock", true)
                    .put("dailyConfigShortName", "手动录入")))).toString()
        }
        backend.answer("/analysis-bi/customer/chart") { body ->
            val values = if (body.optString("orgId") == "B1") JSONArray().put(1).put(4) else JSONArray().put(0).put(0)
            JSONObject().put("data", JSONObject()
                .put("xAxis", JSONObject().put("name", "日").put("value", JSONArray().put("1").put("2")))
                .put("series", JSONArray().put(JSONObject().put("name", "手动录入").put("value", values)))).toString()
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Daily type 2 opens the customer page, titled 客户统计.
        ChartPkDataActivity.start(caller, "B1", "2026-12-01", "2026-12-31", "THIS_MONTH", 2, 7)
        val screen = Robolectric.buildActivity(ChartPkDataActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()

        assertEquals("客户统计", screen.findViewById<TextView>(R.id.tvChangeDaily).text.toString())
        val page = screen.customerFragment!!
        waitFor("the clues charted") { page.view?.findViewById<BarChart>(R.id.bar_chart)?.data != null }
        val bars = page.view!!.findViewById<BarChart>(R.id.bar_chart).data!!.getDataSetByIndex(0)!!
        assertEquals("手动录入", bars.getLabel())
        assertEquals(listOf(1f, 4f), (0 until bars.getEntryCount()).map { bars.getEntryForIndex(it)!!.y })
        assertEquals("1", backend.bodies("/analysis-bi/customer/chart").last().optString("queryType"))
    }

    @Test
    fun chartsTheBuildingsChannelsByDay() {
        // channels on, showing their clues
        backend.answer("/dt-building/dailyModelConfiguration/getModelListForApp") {
            JSONArray().put(JSONObject().put("dailyType", 3).put("hasShow", true).put("dailyName", "渠道").put("tips", "")
                .put("childModelConfig", JSONArray().put(JSONObject().put("fieldName", "clueSum").put("hasLock", true)
                    .put("dailyConfigShortName", "线索")))).toString()
        }
        backend.answer("/analysis-bi/channel/chart") { body ->
            val values = if (body.optString("orgId") == "B1") JSONArray().put(2).put(6) else JSONArray().put(0).put(0)
            // One channel series, Walk-in, with configType 7.
            JSONObject().put("data", JSONObject()
                .put("xAxis", JSONObject().put("name", "日").put("value", JSONArray().put("1").put("2")))
                .put("series", JSONArray().put(JSONObject().put("name", "Walk-in").put("configType", "7").put("value", values)))).toString()
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Daily type 3 opens the channel page, titled 渠道统计.
        ChartPkDataActivity.start(caller, "B1", "2026-12-01", "2026-12-31", "THIS_MONTH", 3, 7)
        val screen = Robolectric.buildActivity(ChartPkDataActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()

        assertEquals("渠道统计", screen.findViewById<TextView>(R.id.tvChangeDaily).text.toString())
        val page = screen.channelFragment!!
        waitFor("the channels charted") { page.view?.findViewById<BarChart>(R.id.bar_chart)?.data != null }
        val bars = page.view!!.findViewById<BarChart>(R.id.bar_chart).data!!.getDataSetByIndex(0)!!
        assertEquals("Walk-in", bars.getLabel())
        assertEquals(listOf(2f, 6f), (0 until bars.getEntryCount()).map { bars.getEntryForIndex(it)!!.y })
        assertEquals("B1", backend.bodies("/analysis-bi/channel/chart").last().optString("orgId"))
    }

    @Test
    fun chartsCompetitorsCluesAndLeavesOutPartnersSwitchedOff() {
        // competitors' clues are reported, joint agents' clues are not
        backend.answer("/dt-building/dailyGeneration/noToken/findDailyGenerationAllocationHomePage") {
            // competitorsClueStatus 1 and syndicationClueStatus 0: the competitors' clue series is
            // to be charted, and the joint agents' is not.
            JSONObject().put("competitorsClueStatus", 1).put("syndicationClueStatus", 0)
                .put("competitorsArrivePeopleStatus", 1).put("syndicationArrivePeopleStatus", 1)
                .put("competitorsClinchDealStatus", 1).put("syndicationClinchDealStatus", 1).toString()
        }
        // Two series: Rival Garden with pkType 2 and Partner Co with pkType 1. Only the first is
        // expected on the chart.
        backend.answer("/analysis-bi/order/pkDate/chart") {
            JSONObject().put("data", JSONObject()
                .put("xAxis", JSONObject().put("name", "日").put("value", JSONArray().put("1").put("2")))
                .put("series", JSONArray()
                    .put(JSONObject().put("name", "Rival Garden").put("configType", "c1").put("pkType", 2).put("value", JSONArray().put(1).put(2)))
                    .put(JSONObject().put("name", "Partner Co").put("configType", "s1").put("pkType", 1).put("value", JSONArray().put(3).put(4)))))
                .toString()
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Daily type 1 opens the PK page. This test keeps the sales configuration answered in
        // start().
        ChartPkDataActivity.start(caller, "B1", "2026-12-01", "2026-12-31", "THIS_MONTH", 1, 7)
        val screen = Robolectric.buildActivity(ChartPkDataActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent).setup().get()

        assertEquals("PK数据", screen.findViewById<TextView>(R.id.tvChangeDaily).text.toString())
        val page = screen.pkDataFragment!!
        waitFor("the competitors charted") { page.view?.findViewById<BarChart>(R.id.bar_chart)?.data != null }
        val data = page.view!!.findViewById<BarChart>(R.id.bar_chart).data!!
        // Exactly one data set, labelled Rival Garden, proves that Partner Co was left out.
        assertEquals(listOf("Rival Garden"), (0 until data.getDataSetCount()).map { data.getDataSetByIndex(it)!!.getLabel() })
        assertEquals("B1", backend.bodies("/analysis-bi/order/pkDate/chart").last().optString("orgId"))
    }

    @Test
    fun handsTheChannelTagsOverOnceAllSeriesAreIn() {
        // The model is used without a screen, and its chart result is set by hand.
        val model = ChannelStatisticsModel()
        model.lineChartResult = LineOrBarChartResult(LineOrBarChart(
            arrayListOf(Sery("Walk-in", listOf(2)), Sery("Online", listOf(6))), XAxis("日", listOf("1"))))
        val seen = mutableListOf<Int>()
        // The callback's receiver has a size, 2 here for the two series, and that size is
        // recorded.
        model.buildChartIndexList { seen.add(size) }
        // no bar data: the tags are still handed over, empty
        model.lineChartResult = null
        // With a null result the callback still runs, now with size 0.
        model.buildChartIndexList { seen.add(size) }
        // Both calls must reach the callback, in this order.
        assertEquals(listOf(2, 0), seen)
    }

    @Test
    fun handsThePkTagsOverOnceAllSeriesAreIn() {
        val model = PkDataModel()
        model.lineOrBarChartResult = LineOrBarChartResult(LineOrBarChart(
            arrayListOf(Sery("Rival Garden", listOf(1)), Sery("Partner Co", listOf(3))), XAxis("日", listOf("1"))))
        val seen = mutableListOf<Int>()
        // The count is read from model.tagList once the tags are built.
        model.buildChartTags { seen.add(model.tagList.size) }
        // no bar data: the tags are still handed over, empty
        model.lineOrBarChartResult = null
        // tagList must be empty after a null result rather than still holding the two earlier
        // tags.
        model.buildChartTags { seen.add(model.tagList.size) }
        assertEquals(listOf(2, 0), seen)
    }
}
