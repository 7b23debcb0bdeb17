/*
 * Holds the state for a sales statistics chart: the date range, organization and query type read
 * from a Bundle, plus model configs and chart data loaded over the network. setBundle supplies
 * organizationId and the dates that both requests read. getModelList loads the daily model configs
 * for the organization, counts locked child fields of the dailyType 4 model into a subscribe group
 * and a contract group, and sets hasSubscribe and hasContract before calling next.
 * buildChartLegends keeps the locked child configs of the group matching queryType and builds one
 * legend tag and one selected index entry per config, in the same order. getOrderChart fetches
 * chart data for the range and queryType, fills each series' minValue and stores the result in
 * chartResult.
 */
package com.renbevo.modulecoredaily.model.viewmodel.chart

import android.os.Bundle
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
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

class SalesStatisticsModel : DailyViewModel() {
    var selectedPosition: Int = 0

    /**
     * 开始日期时间
     */
    var startTime: String? = null

    /**
     * Also picks the field group in buildChartLegends: 1 keeps the subscribe fields, and any other
     * value keeps the contract fields.
     */
    var queryType: Int = 1 //queryType=1:按认购时间统计,queryType=2:按合同时间统计

    /**
     * 结束日期时间
     */
    var endTime: String? = null

    var chartType: ChartTypeEnum = ChartTypeEnum.BAR

    /**
     * 可选参数YESTERDAY(昨天)、TODAY(当天)、THIS_WEEK(本周)、CUSTOM(自定义)
     */
    var selectDateType: String? = null

    var organizationId: String? = null

    /**
     * Cleared and refilled on each successful getModelList response. buildChartLegends takes its
     * list as a parameter instead of reading this field.
     */
    var dailyModelConfigs = arrayListOf<DailyModeConfigResult>()

    /**
     * Index i here matches index i in legendTags and chartIndexSelects, since all three are filled
     * in one pass.
     */
    var selectedChildConfigs = arrayListOf<ChildModelConfig>()

    var chartIndexSelects = arrayListOf<ChartIndexSelectResult>()

    /**
     * Both start true and are set from the counters after getModelList succeeds. Both become false
     * when the dailyType 4 model is not shown.
     */
    var hasSubscribe: Boolean? = true
    var hasContract: Boolean? = true

    /**
     * getModelList replaces these with fresh instances on each call instead of resetting them in
     * place.
     */
    var subscribeCount = AtomicInteger(0)
    var contractCount = AtomicInteger(0)

    /**
     * Set by getOrderChart, possibly to null when the response itself is null.
     */
    var chartResult: LineOrBarChartResult? = null

    var legendTags = arrayListOf<TagInterface>()

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // A null bundle changes nothing, and the date range is not adjusted either. Keys that are
        // absent keep their previous values.
        if (bundle != null) {
            if (bundle.containsKey("start_time")) {
                startTime = bundle.getString("start_time")
            }
            if (bundle.containsKey("end_time")) {
                endTime = bundle.getString("end_time")
            }
            if (bundle.containsKey("select_date_type")) {
                selectDateType = bundle.getString("select_date_type")
            }
            if (bundle.containsKey("organization_id")) {
                organizationId = bundle.getString("organization_id")
            }
            // For these preset types the bundle's start_time and end_time are always replaced, so
            // only CUSTOM keeps the dates it was given.
            when (selectDateType) {
                "THIS_WEEK", "TODAY", "YESTERDAY" -> {
                    //这里取本周
                    startTime = DateUtils.getWeekdays()[0]
                    endTime = DateUtils.getWeekdays()[1]
                }
            }
            //CUSTOM 但起止日期相同时，改为本周
            if (selectDateType == "CUSTOM" && startTime == endTime) {
                // Kotlin == treats two nulls as equal, so CUSTOM with neither date given also
                // falls back to this week. selectDateType is switched to match the new range.
                startTime = DateUtils.getWeekdays()[0]
                endTime = DateUtils.getWeekdays()[1]
                selectDateType = "THIS_WEEK"
            }
        }
    }

    fun buildChartLegends(dailyModelConfigs: ArrayList<DailyModeConfigResult>?) {
        // Rebuilds all three lists from scratch, so calling this again after queryType changes
        // replaces the old legend. A null argument leaves all three lists empty.
        legendTags.clear()
        chartIndexSelects.clear()
        selectedChildConfigs.clear()
        // Only models with dailyType 4 that are shown, and only children with hasLock == true,
        // qualify. The result follows the config order.
        when (queryType) {
            1 -> {
                dailyModelConfigs?.forEach { model ->
                    if (model.dailyType == 4 && model.hasShow) {
                        model.childModelConfig.forEach { childModel ->
                            if (childModel.hasLock == true) {
                                when (childModel.fieldName) {
                                    "subscribe",
                                    "actualSubscribeNetWorth",
                                    "notContract",
                                    -> {
                                        selectedChildConfigs.add(childModel)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                dailyModelConfigs?.forEach { model ->
                    if (model.dailyType == 4 && model.hasShow) {
                        model.childModelConfig.forEach { childModel ->
                            if (childModel.hasLock == true) {
                                when (childModel.fieldName) {
                                    "contract",
                                    "fullPayment",
                                    "contractNetWorth",
                                    -> {
                                        selectedChildConfigs.add(childModel)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        selectedChildConfigs.forEachIndexed { index, it ->
            legendTags.add(ChartTagBean(it.dailyConfigShortName, ChartConstant.drawable_Legend_Chart[index % 5]))
            chartIndexSelects.add(
                ChartIndexSelectResult().apply {
                    // Every legend entry starts selected.
                    this.isSelect = true
                    this.name = it.dailyConfigShortName
                }
            )
        }
    }

    /**
     * The counting here ignores queryType and fills both groups, unlike buildChartLegends.
     */
    fun getModelList(next: () -> Unit) {
        //重置计数器
        subscribeCount = AtomicInteger(0)
        contractCount = AtomicInteger(0)

        httpRequest(
            flowable = apiStores.getModelList(FormatUtils.toFieldMap(FindDailyRequest().apply { buildingId = organizationId })),
            next = {
                dailyModelConfigs.clear()
                it?.run {
                    dailyModelConfigs.addAll(it)
                }
                dailyModelConfigs.forEach { chart ->
                    if (chart.dailyType == 4) {
                        // return@httpRequest leaves only the next lambda, which skips the
                        // remaining models, skips the flag update and skips calling next.
                        if (!chart.hasShow) {
                            hasSubscribe = false
                            hasContract = false
                            return@httpRequest
                        }
                        // Example: locked subscribe and notContract fields with no locked contract
                        // fields give subscribeCount 2 and contractCount 0, so hasSubscribe is
                        // true and hasContract is false.
                        chart.childModelConfig
                            .forEach {
                                if (it.hasLock == true) {
                                    when (it.fieldName) {
                                        "subscribe",
                                        "actualSubscribeNetWorth",
                                        "notContract",
                                        -> {
                                            subscribeCount.getAndIncrement()
                                        }
                                    }
                                    // The two name sets do not overlap, so a field adds to at most
                                    // one counter.
                                    when (it.fieldName) {
                                        "contract",
                                        "fullPayment",
                                        "contractNetWorth",
                                        -> {
                                            contractCount.getAndIncrement()
                                        }
                                    }
                                }
                            }
                    }
                }
                hasSubscribe = subscribeCount.get() != 0
                hasContract = contractCount.get() != 0
                next.invoke()
            },
            error = ModelListErrorIgnorer,
            completed = ModelListEmptyAction,
            cls = ModelConfigListToken(),
            isShow = false
        )
    }

    /**
     * 订单考核图表
     */
    fun getOrderChart(next: () -> Unit) {
        httpRequest(
            flowable = apiStores.orderChart(
                getRequest(
                    DailyChartRequest().apply {
                        orgId = organizationId
                        level = "4"
                        // The qualified this is needed because DailyChartRequest has its own
                        // startTime, endTime and queryType, which would shadow the view model's
                        // fields inside apply.
                        startTime = this@SalesStatisticsModel.startTime
                        endTime = this@SalesStatisticsModel.endTime
                        queryType = this@SalesStatisticsModel.queryType
                    }
                )
            ),
            next = {
                it?.data?.series?.forEach { sery ->
                    if (!sery.value.isNullOrEmpty()) {
                        // Null or empty value lists are skipped because Collections.min throws on
                        // an empty collection. Those series keep their existing minValue.
                        sery.minValue = Collections.min(sery.value).toInt()
                    }
                }
                chartResult = it
                next()
            },
            error = OrderChartErrorIgnorer,
            completed = OrderChartEmptyAction,
            isShow = true,
            cls = LineOrBarChartResult::class.java,
        )
    }

}
