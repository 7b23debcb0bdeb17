/*
 * Holds the state behind a channel statistics chart screen. setBundle fills the organization, date
 * range and date type, and loadChannelChart and loadChannelChartPie send the same
 * DailyChartRequest to two endpoints and store the line/bar or pie result. buildChartIndexList
 * then turns the result selected by chartType into legend tags and a selection list.
 * calculateTotal sums the pie values that match the current tags, so it depends on both the pie
 * load and a rebuilt tagList. loadModelList separately fetches module configs and copies lock
 * flags into the five Enabled fields.
 */
package com.renbevo.modulecoredaily.model.viewmodel.chart

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.enum_.ChartTypeEnum
import com.lorlatra.commonlibrary.model.request.FindDailyRequest
import com.lorlatra.commonlibrary.model.result.ChartTagBean
import com.lorlatra.commonlibrary.model.result.DailyModeConfigResult
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.constant.ChartConstant
import com.renbevo.modulecoredaily.model.request.DailyChartRequest
import com.renbevo.modulecoredaily.model.result.chart.ChartIndexSelectResult
import com.renbevo.modulecoredaily.model.result.chart.LineOrBarChartResult
import com.renbevo.modulecoredaily.model.result.chart.PieChartResult

class ChannelStatisticsModel : DailyViewModel() {
    var organizationId: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var selectDateType: String? = null
    var tabIndex: Int = 0
    var lineChartResult: LineOrBarChartResult? = null
    var pieChartResult: PieChartResult? = null
    var totalValue: String? = null

    var tagList = arrayListOf<TagInterface>()
    var chartIndexList = arrayListOf<ChartIndexSelectResult>()

    /**
     * The nested loop adds each pie entry's value once for every ChartTagBean whose type equals
     * the entry's configType. With tag types A and B and entries A=3, B=4, C=5, totalValue becomes
     * "7". An empty tagList or null pie data gives "0".
     */
    fun calculateTotal() {
        var total = 0
        tagList.forEach { tagBean ->
            pieChartResult?.data?.forEach {
                if (tagBean is ChartTagBean && tagBean.type == it.configType) {
                    total += it.value
                }
            }
        }
        totalValue = total.toString()
    }

    /**
     * The organization, the range startTime to endTime, level "4" and queryType are sent, and the
     * result is stored even when null. next runs only from the result callback, and the other two
     * callbacks do nothing.
     */
    fun loadChannelChart(next: () -> Unit) {
        val request = DailyChartRequest().apply {
            orgId = organizationId
            level = "4"
            startTime = this@ChannelStatisticsModel.startTime
            endTime = this@ChannelStatisticsModel.endTime
            // queryType is the property declared further down, which starts at 1.
            queryType = this@ChannelStatisticsModel.queryType
        }
        httpRequest(
            apiStores.channelChart(getRequest(request)), { result: LineOrBarChartResult? ->
                lineChartResult = result
                next()
            }, {}, {}, LineOrBarChartResult::class.java, true
        )
    }

    /**
     * Builds the same request as loadChannelChart but calls the pie endpoint and fills
     * pieChartResult.
     */
    fun loadChannelChartPie(next: () -> Unit) {
        val request = DailyChartRequest().apply {
            orgId = organizationId
            level = "4"
            startTime = this@ChannelStatisticsModel.startTime
            endTime = this@ChannelStatisticsModel.endTime
            queryType = this@ChannelStatisticsModel.queryType
        }
        httpRequest(
            apiStores.channelChartPie(getRequest(request)), { result: PieChartResult? ->
                pieChartResult = result
                next()
            }, {}, {}, PieChartResult::class.java, true
        )
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Each key overwrites its field only when present, so earlier values survive a Bundle that
        // lacks them.
        bundle?.apply {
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
                organizationId = getString("organization_id")
            }
            // THIS_WEEK, TODAY and YESTERDAY all replace the range with the first two elements of
            // DateUtils.getWeekdays(). Other types keep the times taken from the Bundle.
            when (selectDateType) {
                "THIS_WEEK" -> {
                    startTime = DateUtils.getWeekdays()[0]
                    endTime = DateUtils.getWeekdays()[1]
                }
                "TODAY",
                "YESTERDAY" -> {
                    startTime = DateUtils.getWeekdays()[0]
                    endTime = DateUtils.getWeekdays()[1]
                }
            }
            // A CUSTOM range whose start equals its end, including both null, falls back to the
            // week range and is relabelled THIS_WEEK.
            if (selectDateType == "CUSTOM" && startTime == endTime) {
                startTime = DateUtils.getWeekdays()[0]
                endTime = DateUtils.getWeekdays()[1]
                selectDateType = "THIS_WEEK"
            }
        }
    }

    var queryType: Int = 1

    /**
     * organizationId is sent as buildingId. The stored list is cleared before refilling, so a null
     * result leaves it empty.
     */
    fun loadModelList(next: () -> Unit) {
        httpRequest(apiStores.getModelList(FormatUtils.toFieldMap(FindDailyRequest().apply {
            buildingId = organizationId
        })), { result: ArrayList<DailyModeConfigResult>? ->
            dailyModeConfigs.clear()
            result?.let { dailyModeConfigs.addAll(it) }
            // Copy the lock flags of the child fields of each shown module of daily type 3
            dailyModeConfigs.forEach {
                // Only field names in the when change a flag. When several matching modules carry
                // the same field, the last one wins.
                if (it.dailyType == 3 && it.hasShow) {
                    it.childModelConfig.forEach { child ->
                        when(child.fieldName){
                            "newComerCount" -> newComerCountEnabled = child.hasLock
                            "contractCount" -> contractCountEnabled = child.hasLock
                            "oldComerCount" -> oldComerCountEnabled = child.hasLock
                            "clueSum" -> clueSumEnabled = child.hasLock
                            "subscribeCount" -> subscribeCountEnabled = child.hasLock
                        }
                    }
                }
            }
            next()
        }, {
        }, {
        }, DailyModeListToken(), false
        )
    }

    var dailyModeConfigs = ArrayList<DailyModeConfigResult>()
    /**
     * Each flag stays true until loadModelList assigns it a hasLock value.
     */
    var clueSumEnabled: Boolean? = true //线索
    var newComerCountEnabled: Boolean? = true //新客
    var oldComerCountEnabled: Boolean? = true //转介
    var subscribeCountEnabled: Boolean? = true //认购
    var contractCountEnabled: Boolean? = true //签约

    /**
     * Lets the parser keep the generic list type ArrayList<DailyModeConfigResult> for the response
     * of loadModelList.
     */
    class DailyModeListToken : TypeToken<ArrayList<DailyModeConfigResult>>()

    /**
     * Selects which stored result buildChartIndexList reads: PIE reads the pie data and every
     * other value reads the line series.
     */
    var chartType = ChartTypeEnum.BAR

    /**
     * Clears and rebuilds both lists. The first five entries become selected legend tags using
     * drawables 0 to 4, and later entries only appear unselected in chartIndexList. With seven
     * series, for example, this gives five tags and seven index entries, two of them unselected.
     * next is applied to tagList even when the data is null, in which case tagList is empty.
     */
    fun buildChartIndexList(next: ArrayList<TagInterface>.() -> Unit) {
        tagList.clear()
        chartIndexList.clear()

        when (chartType) {
            ChartTypeEnum.PIE -> {
                pieChartResult?.data?.let { data ->
                    data.forEachIndexed { index, it ->
                        if (index < 5) {
                            val bean = ChartTagBean(
                                it.name,
                                ChartConstant.drawable_Legend_Chart[index % 5]
                            )
                            // The type links each tag to its data entry, and calculateTotal
                            // matches on it.
                            bean.type = it.configType
                            this.tagList.add(bean)
                            this.chartIndexList.add(ChartIndexSelectResult().apply {
                                isSelect = true
                                name = it.name
                                configType = it.configType
                            })
                        } else {
                            this.chartIndexList.add(ChartIndexSelectResult().apply {
                                isSelect = false
                                name = it.name
                                configType = it.configType
                            })
                        }
                    }
                }
                // Runs after the loop so the callback sees the full set of up to five tags.
                tagList.next()
            }
            else -> {
                lineChartResult?.data?.series?.forEachIndexed { index, series ->
                    if (index < 5) {
                        val bean = ChartTagBean(
                            series.name,
                            ChartConstant.drawable_Legend_Chart[index % 5]
                        )
                        bean.type = series.configType
                        tagList.add(bean)
                        chartIndexList.add(ChartIndexSelectResult().apply {
                            isSelect = true
                            name = series.name
                            configType = series.configType
                        })
                    } else {
                        chartIndexList.add(ChartIndexSelectResult().apply {
                            isSelect = false
                            name = series.name
                            configType = series.configType
                        })
                    }
                }
                tagList.next()
            }
        }
    }
}
