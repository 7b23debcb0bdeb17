/*
 * Holds the state for a customer statistics chart screen. It reads the date range and organization
 * from a Bundle, requests line/bar data, pie data and daily module configuration over HTTP, and
 * builds legend tags and selection states from indicator configs. Pie slices are filtered against
 * the current tags to produce the displayed total, so buildTags should run before
 * getCustomerChartPie for the total to match the legend. The queryType field steers both steps:
 * fixed field names versus config short names in buildTags, and distinct customer counts versus
 * summed values in computeTotal. Results reach callers through next callbacks, and the error and
 * completed callbacks do nothing.
 */
package com.renbevo.modulecoredaily.model.viewmodel.chart

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.enum_.ChartTypeEnum
import com.lorlatra.commonlibrary.model.request.FindDailyRequest
import com.lorlatra.commonlibrary.model.result.ChartTagBean
import com.lorlatra.commonlibrary.model.result.ChildModelConfig
import com.lorlatra.commonlibrary.model.result.DailyModeConfigResult
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.constant.ChartConstant
import com.renbevo.modulecoredaily.model.request.DailyChartRequest
import com.renbevo.modulecoredaily.model.result.chart.ChartIndexSelectResult
import com.renbevo.modulecoredaily.model.result.chart.LineOrBarChartResult
import com.renbevo.modulecoredaily.model.result.chart.PieChart
import com.renbevo.modulecoredaily.model.result.chart.PieChartResult

class CustomerStatisticsModel : DailyViewModel() {
    var tags = arrayListOf<TagInterface>()
    var orgId: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var selectDateType: String? = null  //时间选中类型
    var displayCount: Int = 0
    var lineChartResult: LineOrBarChartResult? = null
    var pieChartResult: PieChartResult? = null
    var totalValue: String? = null      //展示总数
    var queryType = 1
    var chartType = ChartTypeEnum.BAR
    var showFirstType: Boolean? = true
    var showSecondType: Boolean? = true
    var modeConfigs = arrayListOf<DailyModeConfigResult>()     //日报配置
    var childConfigs = arrayListOf<ChildModelConfig?>()         //指标配置
    var indexSelects = arrayListOf<ChartIndexSelectResult>()          //指标选中状态


    var pieCharts = arrayListOf<PieChart>()

    /**
     * Rebuilds tags and indexSelects in parallel, so position i in each list refers to the same
     * indicator, and every entry starts selected. When queryType is 1, only the three known field
     * names produce entries and others are skipped. Otherwise every config, including a null one,
     * adds an entry named by its short name. The legend drawable comes from the config's index in
     * list modulo 5, so a skipped field still uses up a colour: matches at indexes 0 and 2 get
     * drawables 0 and 2.
     */
    fun buildTags(list: ArrayList<ChildModelConfig?>?) {
        tags.clear()
        indexSelects.clear()
        if (queryType == 1) {
            list?.forEachIndexed { index, s ->
                when (s?.fieldName) {
                    "buildingClueCount" -> {
                        tags.add(ChartTagBean("手动录入", ChartConstant.drawable_Legend_Chart[index % 5]))
                        val result = ChartIndexSelectResult()
                        result.isSelect = true
                        result.name = "手动录入"
                        indexSelects.add(result)
                    }
                    "totalClueCount" -> {
                        tags.add(ChartTagBean("总线索", ChartConstant.drawable_Legend_Chart[index % 5]))
                        val result = ChartIndexSelectResult()
                        result.isSelect = true
                        result.name = "总线索"
                        indexSelects.add(result)
                    }
                    "channelClueCount" -> {
                        tags.add(ChartTagBean("案场营销", ChartConstant.drawable_Legend_Chart[index % 5]))
                        val result = ChartIndexSelectResult()
                        result.isSelect = true
                        result.name = "案场营销"
                        indexSelects.add(result)
                    }
                }
            }
        } else {
            list?.forEachIndexed { index, childModelConfig ->
                tags.add(ChartTagBean(childModelConfig?.dailyConfigShortName, ChartConstant.drawable_Legend_Chart[index % 5]))
                val result = ChartIndexSelectResult()
                result.isSelect = true
                result.name = childModelConfig?.dailyConfigShortName
                indexSelects.add(result)
            }

        }
    }

    /**
     * Keeps the pie slices whose name equals a tag name. With several tags, tags starting with "总"
     * are skipped so the overall slice is not counted next to its parts. For queryType 2 the total
     * is the number of distinct customer ids, so slices with ids {a,b} and {b,c} give 3. Other
     * query types sum slice values. Slices with null ids or values add nothing.
     */
    private fun computeTotal() {
        pieCharts?.clear()
        var total = 0
        if (tags.size == 1) {
            tags.forEachIndexed { _, tagInterface ->
                pieChartResult?.data?.forEachIndexed { index, pieChart ->
                    if (tagInterface.tagName == pieChart?.name) pieCharts.add(pieChart)
                }
            }
        } else {
            tags.forEachIndexed { _, tagInterface ->
                pieChartResult?.data?.forEachIndexed { index, pieChart ->
                    if (!tagInterface.tagName.startsWith("总") && tagInterface.tagName == pieChart?.name) pieCharts.add(pieChart)
                }
            }
        }

        if (queryType == 2) {
            // 按客户去重计数
            val set = hashSetOf<String?>()
            pieCharts.forEach {
                set.addAll(it?.customerIds ?: return@forEach)
            }
            total = set.size
        } else {
            pieCharts.forEach {
                total += it?.value ?: return@forEach
            }
        }

        totalValue = total.toString()
    }

    /**
     * This can be true only when exactly one tag exists, because with more tags computeTotal drops
     * every "总" slice.
     */
    fun hasTotalPie(): Boolean {
        return pieCharts.any { it?.name?.startsWith("总") == true }
    }

    /**
     * Requests line/bar data for organization level "4" with the current range and queryType, and
     * stores the result before calling next.
     */
    fun getCustomerChart(next: () -> Unit) {
        val api = apiStores
        val request = DailyChartRequest().also {
            it.orgId = orgId
            it.level = "4"
            it.startTime = startTime
            it.endTime = endTime
            it.queryType = queryType
        }
        httpRequest(api.customerChart(getRequest(request)), next = {
            lineChartResult = it
            next()
        }, error = {}, completed = {}, LineOrBarChartResult::class.java, true)

    }

    /**
     * Sends the same request as getCustomerChart to the pie endpoint, and recomputes the total
     * from the current tags before next runs.
     */
    fun getCustomerChartPie(next: () -> Unit) {
        val api = apiStores
        val request = DailyChartRequest().also {
            it.orgId = orgId
            it.level = "4"
            it.startTime = startTime
            it.endTime = endTime
            it.queryType = queryType
        }
        httpRequest(api.customerChartPie(getRequest(request)), next = {
            pieChartResult = it
            computeTotal()
            next()
        }, error = {}, completed = {}, PieChartResult::class.java, true)
    }

    /**
     * Replaces modeConfigs with the response, leaving it empty on null. It copies hasShow from
     * dailyType 1 and 2 entries into the two show flags. A flag keeps its previous value when no
     * entry of that type arrives.
     */
    fun getModelList(next: () -> Unit)  /*获取日报模块*/ {
        val api = apiStores
        val request = FindDailyRequest().also {
            it.buildingId = orgId
        }
        httpRequest(api.getModelList(FormatUtils.toFieldMap(request)), next = {
            modeConfigs.clear()
            if (it != null)
                modeConfigs.addAll(it)

            modeConfigs.forEach { item ->
                when (item?.dailyType) {
                    1 -> showFirstType = item?.hasShow
                    2 -> showSecondType = item?.hasShow
                }
            }
            next()
        }, error = {}, completed = {}, DailyModeListType(), false)
    }


    /**
     * Carries the generic list type to the response parser, which a plain Class object cannot
     * express.
     */
    private class DailyModeListType : TypeToken<ArrayList<DailyModeConfigResult>?>()

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.run {

            // Each value is overwritten only when its key is present, so absent keys keep earlier
            // values.
            if (containsKey("start_time")) {
                startTime = getString("start_time")
            }
            if (containsKey("end_time")) {
                endTime = getString("end_time")
            }
            if (containsKey("select_date_type")) {
                selectDateType = getString("select_date_type")
            }
            if (containsKey("organization_id")) {
                orgId = getString("organization_id")
            }
            // For the week, yesterday and today presets, the range is replaced with the two values
            // from DateUtils.getWeekdays, overriding any times passed in the bundle.
            when (selectDateType) {
                "THIS_WEEK", "YESTERDAY", "TODAY" -> {
                    startTime = DateUtils.getWeekdays()[0]
                    endTime = DateUtils.getWeekdays()[1]
                }
            }
            // A custom range whose start equals its end, including both null, falls back to the
            // same weekday range and is relabelled THIS_WEEK.
            if (selectDateType == "CUSTOM" && startTime == endTime) {
                startTime = DateUtils.getWeekdays()[0]
                endTime = DateUtils.getWeekdays()[1]
                selectDateType = "THIS_WEEK"
            }
        }

    }
}
