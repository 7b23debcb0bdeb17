/*
 * Shows statistics for a chosen query type and date range as a bar, line or pie chart, with a row
 * of tabs for the query type, a date bar and a horizontal list of indicator tags. The click
 * handlers write queryType, chartType, selectDateType, startTime, endTime and tagList into
 * PkDataModel, and the request callbacks read them back when they draw. fristLoading builds the
 * tag adapter and date picker, and refreshLoading loads the tab permissions before the first chart
 * request so that queryType is set by then. Tab, chart-type and date changes all go through
 * loadTagData, which also asks the model to rebuild the tags. Confirming the indicator dialog goes
 * through requestData instead, which keeps the tags the user picked.
 */
package com.renbevo.modulecoredaily.ui.fragment.chart

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.lorlatra.commonlibrary.adapter.TagAdapter
import com.lorlatra.commonlibrary.model.enum_.ChartTypeEnum
import com.lorlatra.commonlibrary.model.result.ChartTagBean
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.lorlatra.commonlibrary.view.dialog.ChartListSelectDialog
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.isSizeNotZero
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.chart.style.ChartStyler
import com.renbevo.modulecoredaily.model.constant.ChartConstant
import com.renbevo.modulecoredaily.model.result.chart.ChartIndexSelectResult
import com.renbevo.modulecoredaily.model.viewmodel.chart.PkDataModel
import com.renbevo.modulecoredaily.ui.activity.chart.PkValueFormatter

import kotlinx.android.synthetic.main.daily_fragment_chart_pk_data.*

/**
 * pk-数据
 *
 */
class PkDataChartFragment : ViewPagerChildBaseFragment<PkDataModel>() {
    // Created in initData over the model's own tagList instance, so the dialog's and
    // buildChartTags' edits to that list show up after notifyDataSetChanged.
    var chartIndexAdapter: TagAdapter? = null
    // Created in initData; its callback saves the picked range and reloads the chart.
    var datePopup: DatePickerDialog? = null


    // The last range picked in the date dialog, kept so that tapping tvDefine again restores it
    // without reopening the picker; it stays null until the first pick.
    var customStartDate: String? = null
    // Takes the start date whenever the picker returns an empty end date, so a single-day pick
    // gives a range from that day to that day.
    var customEndDate: String? = null


    /**
     * 更新tab样式：加粗和指示线
     */
    private fun updateTabStyle(tab: Int?) {
        // Makes exactly one of the three tabs bold with its indicator visible. Any value other
        // than 1 or 2, including null and 3, selects the deal tab and the "套" unit, which matches
        // the 3 that loadTabData and rlSignTab set.
        when (tab) {
            1 -> { // 线索
                tvClueTab.typeface = Typeface.DEFAULT_BOLD
                tvClueTabFlag.visibility = View.VISIBLE
                tvSignTab.typeface = Typeface.DEFAULT
                tvSignTabFlag.visibility = View.GONE
                tvComerTab.typeface = Typeface.DEFAULT
                tvComerTabFlag.visibility = View.GONE
                tvYUnit.text = "(组)"
            }

            2 -> { // 来访
                tvClueTab.typeface = Typeface.DEFAULT
                tvClueTabFlag.visibility = View.GONE
                tvComerTab.typeface = Typeface.DEFAULT_BOLD
                tvComerTabFlag.visibility = View.VISIBLE
                tvSignTab.typeface = Typeface.DEFAULT
                tvSignTabFlag.visibility = View.GONE
                tvYUnit.text = "(组)"
            }

            else -> { // 成交（默认）
                tvClueTab.typeface = Typeface.DEFAULT
                tvClueTabFlag.visibility = View.GONE
                tvSignTab.typeface = Typeface.DEFAULT_BOLD
                tvSignTabFlag.visibility = View.VISIBLE
                tvComerTab.typeface = Typeface.DEFAULT
                tvComerTabFlag.visibility = View.GONE
                tvYUnit.text = "(套)"
            }
        }
    }


    // Reads only selectDateType, startTime and endTime from the model, so callers must set all
    // three before calling.
    @SuppressLint("SetTextI18n")
    private fun updateDateText() {
        resetDateSelection()
        // All four buttons are cleared first, so at most one ends up selected. TODAY and YESTERDAY
        // share the week button. A type not listed here leaves no button selected and the date
        // text unchanged.
        when (viewModel?.selectDateType) {
            "THIS_WEEK", "TODAY", "YESTERDAY" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisWeek.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }

            "THIS_MONTH" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisMonth.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }

            "THIS_YEAR" -> {
                tvChooseDateModify.visibility = View.GONE
                tvThisYear.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }

            "CUSTOM" -> {
                tvChooseDateModify.visibility = View.VISIBLE
                tvDefine.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
        }
    }

    /**
     * 渲染不同的图表
     */
    private fun renderChart() {
        // Reads chartType again rather than taking it as a parameter, so it draws whatever type is
        // current when the response arrives. Any value other than BAR and LINE, null included,
        // draws the pie.
        when (viewModel?.chartType) {
            ChartTypeEnum.BAR -> {
                //柱状图
                val barDataSets = BarData()
                // Styling gets the x-axis labels first, before the data is set, so the axis labels
                // and the entries built below share the same index positions.
                ChartStyler.styleBarChart(
                    mActivity!!,
                    bar_chart,
                    viewModel?.lineOrBarChartResult?.data?.xAxis?.value
                )
                // Pairs each selected tag with every series whose configType equals the tag's
                // type. A tag with no matching series adds no data set, and a series that matches
                // two tags is added twice. legendIndex comes from the tag position, so a tag keeps
                // its legend color even when earlier tags matched nothing.
                viewModel?.tagList?.forEachIndexed { legendIndex, item ->
                    viewModel?.lineOrBarChartResult?.data?.series?.forEach { item2 ->
                        if (item !is ChartTagBean || item.type != item2.configType) return@forEach
                        // One data set per matching series, holding one bar per value in that
                        // series.
                        val values = ArrayList<BarEntry>()

                        // The x value is index + 0.5, so value 0 sits at 0.5, the middle of the
                        // first axis unit. With a single data set this centers each bar on its
                        // label, because no grouping is done later.
                        item2.value.forEachIndexed { index, value ->
                            values.add(
                                BarEntry(
                                    index + 0.5f, // 递增的索引加0.5作为x位置
                                    value.toFloat()
                                )
                            )
                        }

                        val barDataSet = BarDataSet(values, item2.name)
                        // Colors cycle in blocks of five: the tag at index 6 takes color slot 1,
                        // the same color as the tag at index 1.
                        barDataSet.setColor(ContextCompat.getColor(mActivity!!, ChartConstant.color_Legend_Chart[legendIndex % 5]))
                        barDataSet.setHighlightEnabled(false)
                        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
                        barDataSet.setDrawValues(true)
                        barDataSets.addDataSet(barDataSet)
                    }
                }

                // Uses 0.9 divided by the tag count for 1 to 5 tags. With groupBars(0, 0.1, 0)
                // below, one group is 0.1 + n × barWidth wide. For 3 tags that is 0.1 + 3 × 0.30 =
                // 1.0, so each group fills one x unit. For 6 or more tags the width stays at 0.33,
                // giving 0.1 + 6 × 0.33 = 2.08 for six tags.
                val groupSpace = when (viewModel?.tagList?.size) {
                    1 -> 0.9f
                    2 -> 0.45f
                    3 -> 0.30f
                    4 -> 0.225f
                    5 -> 0.18f
                    else -> 0.33f
                }

                // Must be set before groupBars, because the library works out group positions from
                // the bar width that is already set.
                barDataSets.setBarWidth(groupSpace)
                // Grouping is applied only when there are two or more data sets; a single data set
                // is left ungrouped.
                if (barDataSets.getDataSetCount() >= 2)
                    // groupBars moves the entries' x values so that groups start at 0 and follow
                    // one another. This overrides the index + 0.5 positions given above.
                    barDataSets.groupBars(0f, 0.1f, 0f)


                // Adds half a unit after the last entry so the final bar or group is not cut off
                // at the right edge. For example, 7 ungrouped values end at x = 6.5, so the axis
                // ends at 7.0.
                bar_chart.xAxis.setAxisMaximum(barDataSets.getXMax() + 0.5f)
                bar_chart.setExtraBottomOffset(20f)
                bar_chart.setExtraRightOffset(30f)
                bar_chart.setExtraLeftOffset(10f)
                // Setting data and then calling invalidate is what makes the chart redraw with the
                // new data sets.
                bar_chart.data = barDataSets
                bar_chart.invalidate()
            }

            ChartTypeEnum.LINE -> { //线状图
                // Created as a LineData and only typed as ChartData, so the cast to LineData below
                // always succeeds.
                val lineDataSets: ChartData<ILineDataSet> = LineData()
                ChartStyler.styleLineChart(
                    mActivity!!, line_chart,
                    viewModel?.lineOrBarChartResult?.data?.xAxis?.value
                )
                // Uses the same tag-to-series matching and color cycling as the bar branch, so a
                // tag keeps the same color when the user switches between bar and line.
                viewModel?.tagList?.forEachIndexed { indexLegend: Int, item ->
                    viewModel?.lineOrBarChartResult?.data?.series?.forEach { item2 ->
                        if (item !is ChartTagBean || item.type != item2.configType) return@forEach
                        val values = ArrayList<Entry>()
                        item2.value.forEachIndexed { index, value ->
                            val entry = Entry()
                            // The same index + 0.5 x positions as the bars, so points line up with
                            // the axis labels set by styleLineChart.
                            entry.setX(index + 0.5f)
                            entry.setY(value.toFloat())
                            values.add(entry)
                        }
                        val dataSet = LineDataSet(values, item2.name)
                        dataSet.setColor(ContextCompat.getColor(mActivity!!, ChartConstant.color_Legend_Chart[indexLegend % 5]))
                        dataSet.setLineWidth(2f)
                        dataSet.setDrawCircles(false)
                        dataSet.setHighlightEnabled(false)
                        dataSet.setMode(LineDataSet.Mode.LINEAR)
                        dataSet.setCubicIntensity(0.2f)
                        dataSet.setDrawValues(true)
                        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
                        lineDataSets.addDataSet(dataSet)
                    }
                }
                // Half a unit of padding past the last point, as in the bar branch. Line data is
                // never grouped, so the last point stays at its index + 0.5.
                line_chart.xAxis.setAxisMaximum(lineDataSets.getXMax() + 0.5f)
                line_chart.setExtraBottomOffset(20f)
                line_chart.setExtraRightOffset(30f)
                line_chart.setExtraLeftOffset(10f)
                // Markers are turned on after the data is assigned and before the redraw.
                line_chart.data = lineDataSets as LineData
                line_chart.setDrawMarkers(true)
                line_chart.invalidate()
            }

            else -> {
                //饼状图
                val pieDataSets: PieData = PieData()
                // The center text is built from the model's totalValue and queryType, so both must
                // be current before this runs.
                ChartStyler.stylePieChart(
                    mActivity!!, pie_chart
                )
                // 添加中心文本
                pie_chart.centerText = buildSummaryText()
                // Set after centerText is assigned, and in the same pass, so it is part of the
                // redraw triggered below.
                pie_chart.setCenterTextSize(18f)
                // colorList and entries are filled together, one color per entry, so slice i gets
                // the color at position i. Keeping the two lists the same length is what keeps
                // colors and slices matched.
                val colorList = ArrayList<Int>()
                val entries = ArrayList<PieEntry>()
                // A pie result item becomes a slice only when its name equals a tag's tagName.
                // Items with no matching tag are dropped, and a name shared by two tags gives two
                // slices.
                viewModel?.tagList?.forEachIndexed { legendIndex, item ->
                    viewModel?.pieChartResult?.data?.forEach { item2 ->
                        if (item.tagName == item2.name) {
                            // The slice label is the result item's name, and its value is
                            // converted to a float.
                            val pieEntry = PieEntry(item2.value.toFloat(), item2.name)
                            entries.add(pieEntry)
                            colorList.add(ContextCompat.getColor(mActivity!!, ChartConstant.color_Legend_Chart[legendIndex % 5]))
                        }
                    }
                }
                // An empty label, because the pie shows no data-set label.
                val pieDataSet = PieDataSet(entries, "")
                pieDataSet.setColors(colorList)
                // These three values set the leader lines that connect each slice to its label,
                // which sits outside the slice.
                pieDataSet.setValueLinePart1OffsetPercentage(80f)
                pieDataSet.setValueLinePart1Length(0.4f)
                pieDataSet.setValueLinePart2Length(0.4f)

                // 配置标签
                pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
                pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)

                // The pie holds a single data set that contains every slice.
                pieDataSets.addDataSet(pieDataSet)
                pieDataSets.setDrawValues(true)

                // 设置数值格式（带单位）
                pieDataSets.setValueFormatter(PkValueFormatter(getUnitSuffix()))
                // PkValueFormatter gets the same unit that getUnitSuffix derives from queryType,
                // so slice values carry "组" or "套" and tabs other than 1 to 3 get an empty suffix.
                pieDataSets.setValueTextSize(12f)
                pieDataSets.setValueTextColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_666666))
                pie_chart.data = pieDataSets
                pie_chart.invalidate()
            }
        }
    }

    /**
     * 选择指标
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showIndexSelectDialog() {


        // A new dialog is created on every tap, and it is filled from the model's indexSelectList.
        val chartListSelectDialog = ChartListSelectDialog<ChartIndexSelectResult>(mActivity!!)
        // Replaces the whole tag list with the confirmed items, in order. Legend drawables cycle
        // through five slots by position, the same way the chart colors do, so a tag's icon
        // matches its series color. Items that are not ChartIndexSelectResult are skipped without
        // taking a slot.
        chartListSelectDialog.confirmListener = {
            viewModel?.tagList?.clear()
            it.forEachIndexed { index, ctci ->
                if (ctci is ChartIndexSelectResult) {
                    viewModel?.tagList?.add(
                        ChartTagBean(
                            ctci.getDisplayInfo(),
                            ChartConstant.drawable_Legend_Chart[index % 5]
                        ).apply {
                            // type carries configType, which renderChart compares with each
                            // series' configType to decide which series to draw for this tag.
                            this.type = ctci.configType
                        })
                }
            }
            chartIndexAdapter?.notifyDataSetChanged()
            requestData()
        }
        // On confirm this calls requestData, not loadTagData, so the model does not rebuild the
        // tags and the user's picks stay in place.
        chartListSelectDialog.setData(viewModel?.indexSelectList)
            .show()
    }

    /**
     * 请求tab配置；完成后回调onLoaded
     */
    private fun loadTabData(onLoaded: () -> Unit) {
        // Everything in the callback runs only after the model's request calls back, including
        // onLoaded. So the chart request started by refreshLoading always comes after queryType is
        // chosen.
        viewModel?.findDailyGenerationAllocationHomePage {
            // Each tab is shown only when its permission flag is exactly true; a null flag hides
            // it.
            rlClueTab.visibility = if (viewModel?.clueEnabled == true) View.VISIBLE else View.GONE
            rlComerTab.visibility =
                if (viewModel?.arrivePeopleEnabled == true) View.VISIBLE else View.GONE
            rlSignTab.visibility =
                if (viewModel?.clinchDealEnabled == true) View.VISIBLE else View.GONE

            // 动态默认选中第一个可用权限
            if (viewModel?.clueEnabled == true) {
                // Chooses the first enabled tab in the order clue, visit, deal. If none is
                // enabled, queryType and the tab styling are left as they were.
                viewModel?.queryType = 1
                updateTabStyle(viewModel?.queryType)
            } else if (viewModel?.arrivePeopleEnabled == true) {
                viewModel?.queryType = 2
                updateTabStyle(viewModel?.queryType)
            } else if (viewModel?.clinchDealEnabled == true) {
                viewModel?.queryType = 3
                updateTabStyle(viewModel?.queryType)
            }

            // Called even when no tab is enabled, so the chart still loads with the previous
            // queryType.
            onLoaded()

        }
    }

    /**
     * 加载 chart
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun loadTagData() {
        // Unlike requestData, each branch also asks the model to rebuild the chart tags and
        // refresh the adapter once data arrives. That is why tab, chart-type and date changes use
        // this method.
        when (viewModel?.chartType) {
            ChartTypeEnum.LINE -> {
                viewModel?.getPkDateChart {
                    // The x-unit label is replaced only when the response names an axis; otherwise
                    // the previous text stays.
                    if (StringUtls.isNotEmpty(viewModel?.lineOrBarChartResult?.data?.xAxis?.name)) tvXUnit.text =
                        StringUtls.getFitString(viewModel?.lineOrBarChartResult?.data?.xAxis?.name)
                    // The adapter is refreshed inside buildChartTags' callback, so the tag list it
                    // shows is the rebuilt one.
                    viewModel?.buildChartTags {
                        chartIndexAdapter?.notifyDataSetChanged()
                    }
                    // The safe-call chain gives null whenever lineOrBarChartResult, data or series
                    // is null, and that shows the empty view. A non-null but empty series list
                    // takes the else branch, where the size test shows the empty view too.
                    if (viewModel!!.lineOrBarChartResult?.data?.series?.isSizeNotZero() == null) {
                        tvEmpty.visibility = View.VISIBLE
                        line_chart.visibility = View.GONE
                    } else {
                        // Only a non-empty series list draws the chart, by way of renderChart,
                        // which reads chartType again.
                        if (viewModel!!.lineOrBarChartResult?.data?.series?.size!! > 0) {
                            tvEmpty.visibility = View.GONE
                            line_chart.visibility = View.VISIBLE
                            renderChart()
                        } else {
                            tvEmpty.visibility = View.VISIBLE
                            line_chart.visibility = View.GONE
                        }
                    }
                }
            }

            ChartTypeEnum.PIE -> {
                // Pie data comes from a separate request, which fills pieChartResult instead of
                // lineOrBarChartResult.
                viewModel?.getPkDateChartPie {
                    // The total is calculated inside the tag callback here. buildSummaryText reads
                    // totalValue while renderChart draws the pie, so the total has to be ready
                    // before that render.
                    viewModel?.buildChartTags {
                        viewModel?.calculateTotal()
                        chartIndexAdapter?.notifyDataSetChanged()
                    }
                    // Same null and empty handling as the line branch, applied to the pie result
                    // list.
                    if (viewModel!!.pieChartResult?.data?.isSizeNotZero() == null) {
                        pie_chart.visibility = View.GONE
                        tvEmpty.visibility = View.VISIBLE
                    } else {
                        if (viewModel!!.pieChartResult?.data?.size!! > 0) {
                            pie_chart.visibility = View.VISIBLE
                            tvEmpty.visibility = View.GONE
                            renderChart()
                        } else {
                            pie_chart.visibility = View.GONE
                            tvEmpty.visibility = View.VISIBLE
                        }
                    }
                }
            }

            else -> {
                // The bar path is also used for any chartType other than LINE and PIE, null
                // included, which matches renderChart drawing bars only for BAR.
                viewModel?.getPkDateChart {
                    if (StringUtls.isNotEmpty(viewModel?.lineOrBarChartResult?.data?.xAxis?.name)) tvXUnit.text =
                        StringUtls.getFitString(viewModel?.lineOrBarChartResult?.data?.xAxis?.name)
                    viewModel?.buildChartTags {
                        chartIndexAdapter?.notifyDataSetChanged()
                    }
                    if (viewModel!!.lineOrBarChartResult?.data?.series?.isSizeNotZero() == null) {
                        tvEmpty.visibility = View.VISIBLE
                        bar_chart.visibility = View.GONE
                    } else {
                        if (viewModel!!.lineOrBarChartResult?.data?.series?.size!! > 0) {
                            tvEmpty.visibility = View.GONE
                            bar_chart.visibility = View.VISIBLE
                            renderChart()
                        } else {
                            tvEmpty.visibility = View.VISIBLE
                            bar_chart.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    // 1 and 2 map to "组" and 3 maps to "套". Unlike buildSummaryText, any other value, null
    // included, gives an empty suffix rather than "套".
    private fun getUnitSuffix(): String {
        return when (viewModel?.queryType) {
            1 -> "组"
            2 -> "组"
            3 -> "套"
            else -> ""
        }
    }

    /**
     * 更新图表类型选择状态
     */
    private fun updateChartTypeView(cte: ChartTypeEnum?) {
        // Runs on every call, before the branch, so all three charts use white no-data text
        // whatever type is chosen.
        bar_chart.setNoDataTextColor(Color.WHITE)
        line_chart.setNoDataTextColor(Color.WHITE)
        pie_chart.setNoDataTextColor(Color.WHITE)
        // Exactly one chart and its button end up selected and visible. A null or other value
        // changes no selection or visibility.
        when (cte) {
            ChartTypeEnum.BAR -> {
                rlBarChart.isSelected = true
                tvBarChart.isSelected = true
                rlLineChart.isSelected = false
                tvLineChart.isSelected = false
                rlPieChart.isSelected = false
                tvPieChart.isSelected = false
                bar_chart.visibility = View.VISIBLE
                line_chart.visibility = View.GONE
                pie_chart.visibility = View.GONE
                tvXUnit.visibility = View.VISIBLE
                tvYUnit.visibility = View.VISIBLE
            }

            ChartTypeEnum.LINE -> {
                rlBarChart.isSelected = false
                tvBarChart.isSelected = false
                rlLineChart.isSelected = true
                tvLineChart.isSelected = true
                rlPieChart.isSelected = false
                tvPieChart.isSelected = false
                bar_chart.visibility = View.GONE
                line_chart.visibility = View.VISIBLE
                pie_chart.visibility = View.GONE
                tvXUnit.visibility = View.VISIBLE
                tvYUnit.visibility = View.VISIBLE
            }

            ChartTypeEnum.PIE -> {
                rlBarChart.isSelected = false
                tvBarChart.isSelected = false
                rlLineChart.isSelected = false
                tvLineChart.isSelected = false
                rlPieChart.isSelected = true
                tvPieChart.isSelected = true
                bar_chart.visibility = View.GONE
                line_chart.visibility = View.GONE
                pie_chart.visibility = View.VISIBLE
                //饼图没有X,Y轴
                tvXUnit.visibility = View.GONE
                tvYUnit.visibility = View.GONE
            }

            else -> {

            }
        }
    }

    /**
     * 触发网络请求charts
     */
    fun requestData() {

        // Same request-and-render flow as loadTagData, but the model does not rebuild the tags and
        // the adapter is not refreshed, so the current tagList is drawn as it is.
        when (viewModel?.chartType) {
            ChartTypeEnum.LINE -> {
                viewModel?.getPkDateChart {
                    if (StringUtls.isNotEmpty(viewModel?.lineOrBarChartResult?.data?.xAxis?.name)) tvXUnit.text =
                        StringUtls.getFitString(viewModel?.lineOrBarChartResult?.data?.xAxis?.name)
                    // A null link in the chain shows the empty view; a non-null list is shown only
                    // if it has at least one series.
                    if (viewModel!!.lineOrBarChartResult?.data?.series?.isSizeNotZero() == null) {
                        tvEmpty.visibility = View.VISIBLE
                        line_chart.visibility = View.GONE
                    } else {
                        if (viewModel!!.lineOrBarChartResult?.data?.series?.size!! > 0) {
                            tvEmpty.visibility = View.GONE
                            line_chart.visibility = View.VISIBLE
                            renderChart()
                        } else {
                            tvEmpty.visibility = View.VISIBLE
                            line_chart.visibility = View.GONE
                        }
                    }
                }
            }

            ChartTypeEnum.PIE -> {
                // Requests the pie data for the current queryType and date range.
                viewModel?.getPkDateChartPie {
                    // The total is set before renderChart, so the pie's center text shows the new
                    // value.
                    viewModel?.calculateTotal()
                    if (viewModel!!.pieChartResult?.data?.isSizeNotZero() == null) {
                        pie_chart.visibility = View.GONE
                        tvEmpty.visibility = View.VISIBLE
                    } else {
                        if (viewModel!!.pieChartResult?.data?.size!! > 0) {
                            pie_chart.visibility = View.VISIBLE
                            tvEmpty.visibility = View.GONE
                            renderChart()
                        } else {
                            pie_chart.visibility = View.GONE
                            tvEmpty.visibility = View.VISIBLE
                        }
                    }
                }
            }

            else -> {
                viewModel?.getPkDateChart {
                    if (StringUtls.isNotEmpty(viewModel?.lineOrBarChartResult?.data?.xAxis?.name)) tvXUnit.text =
                        StringUtls.getFitString(viewModel?.lineOrBarChartResult?.data?.xAxis?.name)
                    if (viewModel!!.lineOrBarChartResult?.data?.series?.isSizeNotZero() == null) {
                        tvEmpty.visibility = View.VISIBLE
                        bar_chart.visibility = View.GONE
                    } else {
                        if (viewModel!!.lineOrBarChartResult?.data?.series?.size!! > 0) {
                            tvEmpty.visibility = View.GONE
                            bar_chart.visibility = View.VISIBLE
                            renderChart()
                        } else {
                            tvEmpty.visibility = View.VISIBLE
                            bar_chart.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }


    // Example: with totalValue "12" and queryType 3, the result is "12套" plus a newline in 50-size
    // bold #333 text, then "总成交" in 40-size #666 text below it.
    fun buildSummaryText(): SpannableStringBuilder {
        // Any value other than 1 or 2, null included, is treated as the deal type, matching
        // updateTabStyle's default branch.
        val unit = when (viewModel?.queryType) {
            1 -> "组\n"
            2 -> "组\n"
            else -> "套\n"
        }

        val suffix = when (viewModel?.queryType) {
            1 -> "总线索"
            2 -> "总来人"
            else -> "总成交"
        }

        // totalValue is only set by calculateTotal in the pie request callbacks, so the bar and
        // line paths never refresh it.
        val valueStr = StringUtls.getFitString(viewModel?.totalValue)

        // Each style call applies to the text most recently added, so the color and size set after
        // append affect only the suffix.
        return SpannableStringUtils.Builder("$valueStr$unit")
            .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_333333))
            .setFontSize(50, true)
            .setBold()
            .append("$suffix")
            .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_666666))
            .setFontSize(40, true)
            .create()
    }


    /**
     * 重置日期选中
     */
    private fun resetDateSelection() {
        // Clears all four date buttons so updateDateText can select exactly one.
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }


    override fun getLayoutRes(): Int {
        return R.layout.daily_fragment_chart_pk_data
    }

    // A new PkDataModel for this fragment; every chart, date and tag state lives in it.
    override fun createViewModel(): PkDataModel = PkDataModel()


    // These flags and canLoading are read by ViewPagerChildBaseFragment; they only return
    // constants here.
    override fun isPage(): Boolean = true
    override fun isRefresh(): Boolean = true

    // Must run before any chart request, because the load callbacks refresh chartIndexAdapter and
    // the date buttons use datePopup. fristLoading calls it.
    fun initData() {
        // The adapter and the model share the same tagList reference. Replacing that list in the
        // model, instead of changing it in place, would leave this adapter showing the old list.
        chartIndexAdapter = TagAdapter(mActivity!!, viewModel?.tagList)
        rvItemChooseIndex.layoutManager =
            LinearLayoutManager(mActivity).apply { orientation = LinearLayoutManager.HORIZONTAL };
        rvItemChooseIndex?.adapter = chartIndexAdapter
        // On a pick, the range is saved in two places: the custom fields, so tvDefine can restore
        // it later, and the model, for the request. The date type becomes CUSTOM before the text
        // is refreshed and the chart reloaded.
        datePopup = DatePickerDialog(mActivity!!) { startDate, endDate ->
            // 👉 保存原始日期字符串
            customStartDate = startDate
            // Example: picking only a start date gives start = end = that date, for both the saved
            // range and the model.
            customEndDate = if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.startTime = startDate
            viewModel?.endTime = if (endDate.isNullOrEmpty()) startDate else endDate
            viewModel?.selectDateType = "CUSTOM"
            updateDateText()
            loadTagData()
        }
        // Sets the chart buttons and the date text from whatever the model starts with; no request
        // is made here.
        updateChartTypeView(viewModel?.chartType)
        updateDateText()
    }

    // Every handler writes the model state first and then calls loadTagData, because the request
    // and renderChart read the state back from the model.
    override fun initListener() {
        super.initListener()
        // The tab handlers pass the tab number straight to updateTabStyle, so the styling does not
        // depend on whether queryType is set before or after it.
        rlClueTab.setOnClickListener { //线索
            // The handler goes on only when Utils.isFastDoubleClick() returns true. The date
            // buttons other than tvChooseDateModify have no such check.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            updateTabStyle(1)
            viewModel?.queryType = 1
            loadTagData()
        }

        rlComerTab.setOnClickListener { //来访
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.queryType = 2
            updateTabStyle(2)

            loadTagData()
        }
        rlSignTab.setOnClickListener { // 成交
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            updateTabStyle(3)
            viewModel?.queryType = 3
            loadTagData()
        }


        tvChooseIndex.setOnClickListener {//选择指标
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            showIndexSelectDialog()
        }
        // The chart views are switched before the reload, so the chosen chart stays visible and
        // empty until its response arrives.
        rlBarChart.setOnClickListener {//柱状图
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.chartType = ChartTypeEnum.BAR
            updateChartTypeView(ChartTypeEnum.BAR)
            //切换后重新加载数据
            loadTagData()
        }
        rlLineChart.setOnClickListener { //线图
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.chartType = ChartTypeEnum.LINE
            updateChartTypeView(ChartTypeEnum.LINE)
            //切换后重新加载数据
            loadTagData()
        }
        rlPieChart.setOnClickListener { //饼图
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.chartType = ChartTypeEnum.PIE
            updateChartTypeView(ChartTypeEnum.PIE)
            //切换后重新加载数据
            loadTagData()
        }

        // Each preset date button takes element 0 of the DateUtils result as the start and element
        // 1 as the end. Each one calls DateUtils twice, once for each end of the range.
        tvThisWeek.setOnClickListener { //最近一周
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]
            viewModel?.selectDateType = "THIS_WEEK"
            updateDateText()
            loadTagData()
        }

        tvThisMonth.setOnClickListener { //本月
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]
            viewModel?.selectDateType = "THIS_MONTH"
            updateDateText()
            loadTagData()
        }

        tvThisYear.setOnClickListener { // 本年
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]
            viewModel?.selectDateType = "THIS_YEAR"
            updateDateText()
            loadTagData()
        }

        // The first tap opens the picker, starting from the current model range. Once a custom
        // range has been picked, later taps restore that range straight away without the picker,
        // and tvChooseDateModify is the way to change it.
        tvDefine.setOnClickListener {
            //原始日期
            if (customStartDate.isNullOrEmpty()) {
                // The chart reloads only when the picker's callback fires; closing the picker
                // without a pick changes nothing.
                datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            } else {
                // Restores the saved range into the model and marks it CUSTOM before the text is
                // refreshed and the chart reloaded.
                viewModel?.startTime = customStartDate
                viewModel?.endTime = customEndDate
                viewModel?.selectDateType = "CUSTOM"
                updateDateText()
                loadTagData()
            }
        }

        // Becomes visible only for the CUSTOM date type, which updateDateText handles. It always
        // reopens the picker on the current range.
        tvChooseDateModify.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun canLoading(): Boolean = true

    // Only sets up views and listeners here; the first data load comes from refreshLoading.
    override fun fristLoading() {
        initData()
    }

    // Loads the tab permissions first, so that a valid queryType is set before the chart is
    // requested.
    override fun refreshLoading() {
        // loadTagData runs inside the loaded callback, so the chart request starts only after the
        // tab response has arrived.
        loadTabData {
            loadTagData()
        }
    }
}
