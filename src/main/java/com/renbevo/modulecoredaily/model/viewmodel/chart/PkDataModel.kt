/*
 * Holds the state behind a PK chart screen and fills it in steps. setBundle reads the organization
 * and date range from the launch Bundle. findDailyGenerationAllocationHomePage loads the PK
 * config, and getPkDateChart and getPkDateChartPie fetch the line/bar and pie data for that range.
 * Each fetch strips items whose PK status is off, which only works once pkConfig is loaded.
 * buildChartTags then turns the filtered data into legend tags and a selection list, and
 * calculateTotal sums the pie values that match those tags.
 */
package com.renbevo.modulecoredaily.model.viewmodel.chart

import android.os.Bundle
import com.lorlatra.commonlibrary.model.enum_.ChartTypeEnum
import com.lorlatra.commonlibrary.model.request.FindDailyRequest
import com.lorlatra.commonlibrary.model.result.ChartTagBean
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.constant.ChartConstant
import com.renbevo.modulecoredaily.model.request.DailyChartRequest
import com.renbevo.modulecoredaily.model.result.DailyPkConfigDetails
import com.renbevo.modulecoredaily.model.result.chart.ChartIndexSelectResult
import com.renbevo.modulecoredaily.model.result.chart.LineOrBarChartResult
import com.renbevo.modulecoredaily.model.result.chart.PieChart
import com.renbevo.modulecoredaily.model.result.chart.PieChartResult
import com.renbevo.modulecoredaily.model.result.chart.Sery

class PkDataModel : DailyViewModel() {

    /**
     * Set only from the launch Bundle in setBundle; sent as buildingId in the config request and
     * as orgId in both chart requests.
     */
    var organizationId: String? = null
    var selectDateType: String? = null
    var startTime: String? = null
    var endTime: String? = null

    var selectedIndex = 0
    /**
     * Chooses which status pair removeNonPkItems checks (1 clue, 2 arrive-people, any other value
     * clinch-deal) and is sent unchanged in both chart requests.
     */
    var queryType = 1
    /**
     * Picks the source for buildChartTags: PIE reads pieChartResult, and every other value reads
     * the line/bar series.
     */
    var chartType = ChartTypeEnum.BAR
    var lineOrBarChartResult: LineOrBarChartResult? = null
    var pieChartResult: PieChartResult? = null
    var totalValue: String? = null

    /**
     * Start as true; once a config response arrives, each becomes true only if its status equals
     * 1, so a null body sets all three to false. A failed request leaves them unchanged.
     */
    var clueEnabled: Boolean? = true
    var arrivePeopleEnabled: Boolean? = true
    var clinchDealEnabled: Boolean? = true
    /**
     * While this is null, no status compares equal to 0, so removeNonPkItems removes nothing.
     */
    var pkConfig: DailyPkConfigDetails? = null

    /**
     * Both lists are rebuilt by buildChartTags: tagList holds at most five legend tags, and
     * indexSelectList holds one entry per slice or series.
     */
    var tagList = ArrayList<TagInterface>()
    var indexSelectList: ArrayList<ChartIndexSelectResult> = ArrayList()

    /**
     * 根据 PK 配置开关，移除未开启的 PK 指标数据（共享/竞争）
     */
    private fun removeNonPkItems() {
        // Each branch first checks whether either status of its pair is 0, then removes pkType 2
        // items when the competitors status is 0 and pkType 1 items when the syndication status is
        // 0. For example, with queryType 1, competitorsClueStatus 0 and syndicationClueStatus 1,
        // only pkType 2 series and slices are dropped.
        when (queryType) {
            1 -> {
                val shareOff = pkConfig?.competitorsClueStatus == 0 || pkConfig?.syndicationClueStatus == 0
                if (shareOff) {
                    val removeInsTypes = lineOrBarChartResult?.data?.series?.filter { s ->
                        val isShare = (pkConfig?.competitorsClueStatus == 0 && s.pkType == 2) ||
                            (pkConfig?.syndicationClueStatus == 0 && s.pkType == 1)
                        isShare
                    }
                    // removeAll changes the result objects in place, so buildChartTags and
                    // calculateTotal later see the filtered lists. A null series list removes
                    // nothing.
                    lineOrBarChartResult?.data?.series?.removeAll(removeInsTypes ?: emptyList<Sery>())

                    val removePieTypes = pieChartResult?.data?.filter { p ->
                        val isShare = (pkConfig?.competitorsClueStatus == 0 && p.pkType == 2) ||
                            (pkConfig?.syndicationClueStatus == 0 && p.pkType == 1)
                        isShare
                    }
                    pieChartResult?.data?.removeAll(removePieTypes ?: emptyList<PieChart>())
                }
            }
            2 -> {
                val shareOff = pkConfig?.competitorsArrivePeopleStatus == 0 || pkConfig?.syndicationArrivePeopleStatus == 0
                if (shareOff) {
                    val removeInsTypes = lineOrBarChartResult?.data?.series?.filter { s ->
                        val isShare = (pkConfig?.competitorsArrivePeopleStatus == 0 && s.pkType == 2) ||
                            (pkConfig?.syndicationArrivePeopleStatus == 0 && s.pkType == 1)
                        isShare
                    }
                    lineOrBarChartResult?.data?.series?.removeAll(removeInsTypes ?: emptyList<Sery>())

                    val removePieTypes = pieChartResult?.data?.filter { p ->
                        val isShare = (pkConfig?.competitorsArrivePeopleStatus == 0 && p.pkType == 2) ||
                            (pkConfig?.syndicationArrivePeopleStatus == 0 && p.pkType == 1)
                        isShare
                    }
                    pieChartResult?.data?.removeAll(removePieTypes ?: emptyList<PieChart>())
                }
            }
            else -> {
                val shareOff = pkConfig?.competitorsClinchDealStatus == 0 || pkConfig?.syndicationClinchDealStatus == 0
                if (shareOff) {
                    val removeInsTypes = lineOrBarChartResult?.data?.series?.filter { s ->
                        val isShare = (pkConfig?.competitorsClinchDealStatus == 0 && s.pkType == 2) ||
                            (pkConfig?.syndicationClinchDealStatus == 0 && s.pkType == 1)
                        isShare
                    }
                    lineOrBarChartResult?.data?.series?.removeAll(removeInsTypes ?: emptyList<Sery>())

                    val removePieTypes = pieChartResult?.data?.filter { p ->
                        val isShare = (pkConfig?.competitorsClinchDealStatus == 0 && p.pkType == 2) ||
                            (pkConfig?.syndicationClinchDealStatus == 0 && p.pkType == 1)
                        isShare
                    }
                    pieChartResult?.data?.removeAll(removePieTypes ?: emptyList<PieChart>())
                }
            }
        }
    }

    /**
     * For every ChartTagBean tag, adds the value of each pie slice whose configType equals the
     * tag's type. A slice matched by two tags is counted twice. With no tags or no pie data the
     * total is "0". Call it after buildChartTags, because it reads tagList.
     */
    fun calculateTotal() {
        var totalValueInt = 0
        tagList.forEach { ti ->
            pieChartResult?.data?.forEach { pieChart ->
                if (ti is ChartTagBean && ti.type == pieChart.configType) {
                    totalValueInt += pieChart.value
                }
            }
        }
        totalValue = totalValueInt.toString()
    }

    /**
     * Calls next on both success and failure, so the chart fetches can be chained after it; on
     * failure pkConfig keeps its earlier value.
     */
    fun findDailyGenerationAllocationHomePage(next: () -> Unit) {
        httpRequest(
            apiStores.findDailyGenerationAllocationHomePage(
                getRequest(FindDailyRequest().apply {
                    buildingId = organizationId
                })
            ),
            {
                pkConfig = it
                clueEnabled = it?.clueStatus == 1
                arrivePeopleEnabled = it?.arrivePeopleStatus == 1
                clinchDealEnabled = it?.clinchDealStatus == 1
                next()
            },
            {
                next()
            },
            {},
            DailyPkConfigDetails::class.java,
            true
        )
    }

    /**
     * The failure callback is empty, so next is not called when this request fails.
     */
    fun getPkDateChart(next: () -> Unit) {
        httpRequest(
            apiStores.pkDateChart(
                getRequest(DailyChartRequest().apply {
                    orgId = organizationId
                    level = "4"
                    startTime = this@PkDataModel.startTime
                    endTime = this@PkDataModel.endTime
                    queryType = this@PkDataModel.queryType
                })
            ),
            {
                lineOrBarChartResult = it
                // Filters against the current pkConfig, so items from disabled types stay if the
                // config has not loaded yet.
                removeNonPkItems()
                next()
            },
            {},
            {},
            LineOrBarChartResult::class.java,
            true
        )
    }

    /**
     * Mirrors getPkDateChart with the same request fields but stores into pieChartResult; here too
     * next runs only on success.
     */
    fun getPkDateChartPie(next: () -> Unit) {
        httpRequest(
            apiStores.pkDateChartPie(
                getRequest(DailyChartRequest().apply {
                    orgId = organizationId
                    level = "4"
                    startTime = this@PkDataModel.startTime
                    endTime = this@PkDataModel.endTime
                    queryType = this@PkDataModel.queryType
                })
            ),
            {
                pieChartResult = it
                removeNonPkItems()
                next()
            },
            {},
            {},
            PieChartResult::class.java,
            true
        )
    }

    fun buildChartTags(next: () -> Unit) {
        // Clearing first stops repeated calls from appending duplicate tags and selections.
        tagList.clear()
        indexSelectList.clear()
        when (chartType) {
            ChartTypeEnum.PIE -> {
                pieChartResult?.data?.forEachIndexed { index, pieChart ->
                    // the first five entries get a legend tag and start selected
                    if (index < 5) {
                        tagList.add(
                            ChartTagBean(
                                pieChart.name,
                                ChartConstant.drawable_Legend_Chart[index % 5]
                            ).apply { type = pieChart.configType }
                        )
                        indexSelectList.add(ChartIndexSelectResult().apply {
                            this.isSelect = true
                            // Stores pkType as text, or null when pkType is null.
                            type = pieChart.pkType?.toString()
                            this.configType = pieChart.configType
                            name = pieChart.name
                        })
                    } else {
                        // Items after the fifth get no legend tag but stay listed as unselected.
                        indexSelectList.add(ChartIndexSelectResult().apply {
                            this.isSelect = false
                            this.name = pieChart.name
                            this.type = pieChart.pkType?.toString()
                            this.configType = pieChart.configType
                        })
                    }
                }
                // next runs synchronously, after both lists are complete.
                next()
            }
            else -> {
                lineOrBarChartResult?.data?.series?.forEachIndexed { index, sery ->
                    if (index < 5) {
                        tagList.add(
                            ChartTagBean(
                                sery.name,
                                ChartConstant.drawable_Legend_Chart[index % 5]
                            ).apply { type = sery.configType }
                        )
                        indexSelectList.add(ChartIndexSelectResult().apply {
                            this.isSelect = true
                            this.name = sery.name
                            type = sery.pkType?.toString()
                            this.configType = sery.configType
                        })
                    } else {
                        indexSelectList.add(ChartIndexSelectResult().apply {
                            this.isSelect = false
                            this.name = sery.name
                            this.type = sery.pkType?.toString()
                            this.configType = sery.configType
                        })
                    }
                }
                next()
            }
        }
    }

    /**
     * Only keys present in the Bundle overwrite the current fields, so a missing key keeps the
     * earlier value.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("start_time")) startTime = it.getString("start_time")
            if (it.containsKey("end_time")) endTime = it.getString("end_time")
            if (it.containsKey("select_date_type")) selectDateType = it.getString("select_date_type")
            if (it.containsKey("organization_id")) organizationId = it.getString("organization_id")
        }

        // TODAY, YESTERDAY and THIS_WEEK all replace the range with the first and second elements
        // of DateUtils.getWeekdays(), whatever times came from the Bundle.
        when (selectDateType) {
            "TODAY", "YESTERDAY", "THIS_WEEK" -> {
                startTime = DateUtils.getWeekdays()[0]
                endTime = DateUtils.getWeekdays()[1]
            }
        }

        // A CUSTOM range whose start equals its end, including both being null, is replaced by the
        // getWeekdays range and relabeled THIS_WEEK.
        if (selectDateType == "CUSTOM" && startTime == endTime) {
            startTime = DateUtils.getWeekdays()[0]
            endTime = DateUtils.getWeekdays()[1]
            selectDateType = "THIS_WEEK"
        }
    }
}
