/*
 * Charts counts for one of five query categories (queryType 1 to 5) as a bar, line or pie chart
 * over a chosen date range, inside a view pager page. All selection state lives in the
 * ChannelStatisticsModel: chart type, category, date range, date type and tag list. Click handlers
 * write that state, update the matching highlight views, then call getTagData or requestData.
 * Those two load data through the model and, when the result is non-empty, call refreshChart to
 * draw it. getTagData also rebuilds the tag list from the model's index list, while requestData
 * keeps the tags the user picked in the index dialog. initData must run first, because it creates
 * the tag adapter and the date dialog that later handlers use.
 */
package com.renbevo.modulecoredaily.ui.fragment.chart

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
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
import com.renbevo.modulecoredaily.model.viewmodel.chart.ChannelStatisticsModel
import com.renbevo.modulecoredaily.ui.activity.chart.IndexTagFormatter
import com.lorlatra.commonlibrary.adapter.TagAdapter
import com.lorlatra.commonlibrary.model.enum_.ChartTypeEnum
import com.lorlatra.commonlibrary.model.result.ChartTagBean
import com.lorlatra.commonlibrary.pinterface.ChartTagChooseInterface
import com.lorlatra.commonlibrary.view.dialog.ChartListSelectDialog
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import kotlinx.android.synthetic.main.daily_fragment_chart_channel_statistics.*

class ChannelStatisticsChartFragment : ViewPagerChildBaseFragment<ChannelStatisticsModel>() {

    override fun getLayoutRes(): Int {
        return R.layout.daily_fragment_chart_channel_statistics
    }

    override fun canLoading(): Boolean {
        return true
    }

    // Last custom start date confirmed in the date dialog, kept on the fragment so the custom
    // button can reapply it without reopening the dialog; null until the dialog first confirms.
    var startDate: String? = null
    // Equals startDate when the dialog returned no end date, so a single picked day becomes a
    // one-day range.
    var endDate: String? = null
    // Created in initData; until then the date handlers do nothing, because they call it through
    // ?.
    var dateDialog: DatePickerDialog? = null

    // Builds the horizontal tag strip and the date dialog, asks for the tab configuration, and
    // syncs the chart-type and date views with the model's current state. It does not load chart
    // data itself; getTabData only chooses a tab. mActivity!! throws if the fragment has no
    // activity at this point.
    private fun initData() {
        adapter = TagAdapter(mActivity!!, viewModel?.tagList)
        rvItemChooseIndex.layoutManager = LinearLayoutManager(mActivity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rvItemChooseIndex?.adapter = adapter

        // The callback gets a start and an end string. An empty or null end means a single day, so
        // the end is set to the start: (d, "") gives d to d. Both the fragment fields and the
        // model are written, the type is marked CUSTOM, and the reload rebuilds the tag list.
        dateDialog = DatePickerDialog(mActivity!!) { s, s2 ->
            startDate = s
            endDate = if (s2.isNullOrEmpty()) s else s2
            viewModel?.startTime = s
            viewModel?.endTime = if (s2.isNullOrEmpty()) s else s2
            viewModel?.selectDateType = "CUSTOM"
            updateDateRangeViews()
            getTagData()
        }

        getTabData()
        updateChartTypeViews(viewModel?.chartType)
        updateDateRangeViews()
    }

    // Loads which categories are enabled, shows only their tabs, and selects the first enabled one
    // in the fixed order clue, first, revisit, sub, contract, which maps to queryType 1 to 5. No
    // chart data is fetched here.
    private fun getTabData() {
        viewModel?.loadModelList {
            // Each tab's visibility follows only its own flag; a flag that is null counts as
            // disabled because of the == true comparison.
            rlClueTab.isVisible = viewModel?.clueSumEnabled == true
            rlFirstTab.isVisible = viewModel?.newComerCountEnabled == true
            rlReVisitTab.isVisible = viewModel?.oldComerCountEnabled == true
            rlSubTab.isVisible = viewModel?.subscribeCountEnabled == true
            rlContractTab.isVisible = viewModel?.contractCountEnabled == true

            // when takes the first true branch. With clue disabled and both first and revisit
            // enabled, queryType becomes 2. If none is enabled, queryType and the tab highlight
            // keep their previous values.
            when {
                viewModel?.clueSumEnabled == true -> {
                    viewModel?.queryType = 1
                    updateTabSelection(viewModel?.queryType)
                }
                viewModel?.newComerCountEnabled == true -> {
                    viewModel?.queryType = 2
                    updateTabSelection(viewModel?.queryType)
                }
                viewModel?.oldComerCountEnabled == true -> {
                    viewModel?.queryType = 3
                    updateTabSelection(viewModel?.queryType)
                }
                viewModel?.subscribeCountEnabled == true -> {
                    viewModel?.queryType = 4
                    updateTabSelection(viewModel?.queryType)
                }
                viewModel?.contractCountEnabled == true -> {
                    viewModel?.queryType = 5
                    updateTabSelection(viewModel?.queryType)
                }
            }
        }
    }

    // Reloads data for the current chartType and replaces the tag list with one rebuilt from the
    // model's index list. Pie uses loadChannelChartPie and keeps at most the first tag. Bar and
    // line use loadChannelChart and keep every tag.
    private fun getTagData() {
        if (viewModel?.chartType == ChartTypeEnum.PIE) {
            viewModel?.loadChannelChartPie {
                viewModel?.buildChartIndexList {
                    val tagList = this
                    // An empty index list gives an empty tag list instead of reading tagList[0],
                    // which would throw on an empty list.
                    if (tagList.isEmpty()) {
                        viewModel?.tagList = ArrayList()
                    } else {
                        viewModel?.tagList = arrayListOf(tagList[0])
                    }
                    // A new adapter is built each time the list object is reassigned, so the strip
                    // is bound to the new list.
                    adapter = TagAdapter(mActivity!!, viewModel?.tagList)
                    rvItemChooseIndex?.adapter = adapter
                }
                // The total feeds buildCenterText, which refreshChart draws in the pie centre, so
                // it is computed before the draw in this callback.
                viewModel?.calculateTotal()
                // isSizeNotZero() is reached through safe calls, so it is null when the result or
                // its data is null. That case and an empty list both hide the pie and show
                // tvEmpty. Only a list with at least one item shows the pie and draws it.
                viewModel!!.pieChartResult?.data?.isSizeNotZero().let {
                    if (it == null) {
                        pie_chart.isVisible = false
                        tvEmpty.isVisible = true
                    } else if (viewModel!!.pieChartResult!!.data.size > 0) {
                        pie_chart.isVisible = true
                        tvEmpty.isVisible = false
                        refreshChart()
                    } else {
                        pie_chart.isVisible = false
                        tvEmpty.isVisible = true
                    }
                }
            }
        } else {
            viewModel?.loadChannelChart {
                viewModel?.buildChartIndexList {
                    viewModel?.tagList = this
                    adapter = TagAdapter(mActivity!!, viewModel?.tagList)
                    rvItemChooseIndex?.adapter = adapter
                }
                // Same three-way check on series. A null or empty series shows tvEmpty and hides
                // whichever of bar or line matches chartType. The !! on size below is reached only
                // when series was non-null.
                viewModel!!.lineChartResult?.data?.series?.isSizeNotZero().let {
                    if (it == null) {
                        tvEmpty.isVisible = true
                        if (viewModel?.chartType == ChartTypeEnum.BAR) {
                            bar_chart.isVisible = false
                        } else {
                            line_chart.isVisible = false
                        }
                    } else if (viewModel!!.lineChartResult?.data?.series?.size!! > 0) {
                        tvEmpty.isVisible = false
                        if (viewModel?.chartType == ChartTypeEnum.BAR) {
                            bar_chart.isVisible = true
                        } else {
                            line_chart.isVisible = true
                        }
                        refreshChart()
                    } else {
                        tvEmpty.isVisible = true
                        if (viewModel?.chartType == ChartTypeEnum.BAR) {
                            bar_chart.isVisible = false
                        } else {
                            line_chart.isVisible = false
                        }
                    }
                }
            }
        }

    }

    // Base-class first-load hook; all one-time setup goes through initData.
    override fun fristLoading() {
        initData()
    }

    // Tab, chart-type, index and date-modify handlers are guarded by Utils.isFastDoubleClick. The
    // week, month, year and custom date handlers have no guard and run on every tap.
    override fun initListener() {
        super.initListener()

        tvChooseIndex.setOnClickListener { onIndexSelectClick(it) }


        rlClueTab.setOnClickListener { onClueTabClick(it) }
        rlFirstTab.setOnClickListener { onFirstTabClick(it) }
        rlReVisitTab.setOnClickListener { onReVisitTabClick(it) }
        rlSubTab.setOnClickListener { onSubTabClick(it) }
        rlContractTab.setOnClickListener { onContractTabClick(it) }


        rlBarChart.setOnClickListener { onBarChartClick(it) }
        rlLineChart.setOnClickListener { onLineChartClick(it) }
        rlPieChart.setOnClickListener { onPieChartClick(it) }

        tvThisWeek.setOnClickListener { onThisWeekClick(it) }
        tvThisMonth.setOnClickListener { onThisMonthClick(it) }
        tvThisYear.setOnClickListener { onThisYearClick(it) }
        tvDefine.setOnClickListener { onCustomDateClick(it) }
        tvChooseDateModify.setOnClickListener { onDateModifyClick(it) }
    }

    /**
     * 指标选择
     */
    private fun onIndexSelectClick(view: View) {
        // The handler continues only when isFastDoubleClick returns true; every guarded handler
        // below opens with the same check.
        if (!Utils.isFastDoubleClick()) return

        showIndexSelect()
    }

    /**
     * 线索
     */
    private fun onClueTabClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        // queryType is stored before getTagData, so the reload and buildCenterText, which switches
        // on queryType, see the new category.
        updateTabSelection(1)
        viewModel?.queryType = 1
        getTagData()
    }

    /**
     * 首访
     */
    private fun onFirstTabClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        // Same order as the clue tab: highlight, store queryType 2, then reload with a rebuilt tag
        // list.
        updateTabSelection(2)
        viewModel?.queryType = 2
        getTagData()
    }

    /**
     * 复访
     */
    private fun onReVisitTabClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        updateTabSelection(3)
        viewModel?.queryType = 3
        getTagData()
    }

    /**
     * 认购
     */
    private fun onSubTabClick(view: View) {
        if (!Utils.isFastDoubleClick()) return

        updateTabSelection(4)
        viewModel?.queryType = 4
        getTagData()
    }

    /**
     * 签约
     */
    private fun onContractTabClick(view: View) {
        if (!Utils.isFastDoubleClick()) return

        updateTabSelection(5)
        viewModel?.queryType = 5
        getTagData()
    }

    /**
     * 柱状图表
     */
    private fun onBarChartClick(view: View) {
        if (!Utils.isFastDoubleClick()) return

        // chartType is stored before getTagData because getTagData branches on it to choose the
        // pie or series loader and to decide which chart view to show.
        viewModel?.chartType = ChartTypeEnum.BAR
        updateChartTypeViews(ChartTypeEnum.BAR)
        getTagData()
    }

    /**
     * 折线图表
     */
    private fun onLineChartClick(view: View) {
        if (!Utils.isFastDoubleClick()) return

        // updateChartTypeViews shows the line chart at once; getTagData may hide it again if the
        // loaded series is empty.
        viewModel?.chartType = ChartTypeEnum.LINE
        updateChartTypeViews(ChartTypeEnum.LINE)
        getTagData()
    }

    /**
     * 饼状图表
     */
    private fun onPieChartClick(view: View) {
        if (!Utils.isFastDoubleClick()) return

        // Switching to pie trims the tag list to at most one tag in getTagData.
        viewModel?.chartType = ChartTypeEnum.PIE
        updateChartTypeViews(ChartTypeEnum.PIE)
        getTagData()
    }

    /**
     * 本周
     */
    private fun onThisWeekClick(view: View) {
        // The range comes from DateUtils.getWeekdays as [start, end]. The type string must match a
        // case in updateDateRangeViews for the button to highlight.
        viewModel?.startTime = DateUtils.getWeekdays()[0]
        viewModel?.endTime = DateUtils.getWeekdays()[1]
        viewModel?.selectDateType = "THIS_WEEK"
        updateDateRangeViews()
        getTagData()
    }

    /**
     * 本月
     */
    private fun onThisMonthClick(view: View) {
        // Same pattern as the week handler, using getMonthDays and THIS_MONTH.
        viewModel?.startTime = DateUtils.getMonthDays()[0]
        viewModel?.endTime = DateUtils.getMonthDays()[1]
        viewModel?.selectDateType = "THIS_MONTH"
        updateDateRangeViews()
        getTagData()
    }

    /**
     * 今年
     */
    private fun onThisYearClick(view: View) {
        // Same pattern as the week handler, using getYearDays and THIS_YEAR.
        viewModel?.startTime = DateUtils.getYearDays()[0]
        viewModel?.endTime = DateUtils.getYearDays()[1]
        viewModel?.selectDateType = "THIS_YEAR"
        updateDateRangeViews()
        getTagData()
    }

    /**
     * 自定义
     */
    private fun onCustomDateClick(view: View) {
        // With no remembered custom range, the dialog opens seeded with the model's current range.
        // Otherwise the last custom range is reapplied and reloaded directly, without the dialog;
        // tvChooseDateModify is the way to pick a new range.
        if (startDate.isNullOrEmpty()) {
            dateDialog?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        } else {
            viewModel?.startTime = startDate
            viewModel?.endTime = endDate
            viewModel?.selectDateType = "CUSTOM"
            updateDateRangeViews()
            getTagData()
        }
    }

    /**
     * 日期
     */
    private fun onDateModifyClick(view: View) {
        if (!Utils.isFastDoubleClick()) return

        // Opens the dialog prefilled with the model's range; the confirmed range is handled by the
        // callback set in initData.
        dateDialog?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
    }

    // Reloads data for the current chartType without rebuilding the tag list, so tags chosen in
    // showIndexSelect survive. Unlike getTagData, the series branch also copies the x-axis name
    // into tvXUnit. The empty and visible handling is the same.
    fun requestData() {
        if (viewModel?.chartType == ChartTypeEnum.PIE) {
            viewModel?.loadChannelChartPie {
                viewModel?.calculateTotal()
                viewModel!!.pieChartResult?.data?.isSizeNotZero().let {
                    if (it == null) {
                        pie_chart.isVisible = false
                        tvEmpty.isVisible = true
                    } else if (viewModel!!.pieChartResult!!.data.size > 0) {
                        pie_chart.isVisible = true
                        tvEmpty.isVisible = false
                        refreshChart()
                    } else {
                        pie_chart.isVisible = false
                        tvEmpty.isVisible = true
                    }
                }
            }
        } else {
            viewModel?.loadChannelChart {

                // When the name is empty, tvXUnit keeps its previous text.
                if (StringUtls.isNotEmpty(viewModel?.lineChartResult?.data?.xAxis?.name)) {
                    tvXUnit.text = StringUtls.getFitString(viewModel?.lineChartResult?.data?.xAxis?.name)
                }
                // Null or empty series shows tvEmpty; the !! on size is reached only after series
                // proved non-null.
                viewModel!!.lineChartResult?.data?.series?.isSizeNotZero().let {
                    if (it == null) {
                        tvEmpty.isVisible = true
                        if (viewModel?.chartType == ChartTypeEnum.BAR) {
                            bar_chart.isVisible = false
                        } else {
                            line_chart.isVisible = false
                        }
                    } else if (viewModel!!.lineChartResult?.data?.series?.size!! > 0) {
                        tvEmpty.isVisible = false
                        if (viewModel?.chartType == ChartTypeEnum.BAR) {
                            bar_chart.isVisible = true
                        } else {
                            line_chart.isVisible = true
                        }
                        refreshChart()
                    } else {
                        tvEmpty.isVisible = true
                        if (viewModel?.chartType == ChartTypeEnum.BAR) {
                            bar_chart.isVisible = false
                        } else {
                            line_chart.isVisible = false
                        }
                    }
                }
            }
        }
    }


    // Opens a selection dialog over the model's chartIndexList. On confirm, the tag list is
    // cleared and refilled in place from the picks, and each tag gets a legend drawable by its
    // position mod 5. requestData is called instead of getTagData, which would overwrite the picks
    // with a rebuilt list.
    private fun showIndexSelect() {
        val chartListSelectDialog = ChartListSelectDialog<ChartIndexSelectResult>(mActivity!!)
        chartListSelectDialog.confirmListener = { ctciList ->
            viewModel?.tagList?.clear()
            ctciList.forEachIndexed { index, ctci ->
                viewModel?.tagList?.add(
                    ChartTagBean(ctci.getDisplayInfo(), ChartConstant.drawable_Legend_Chart[index % 5]).apply {
                        // refreshChart pairs bar and line series with tags through this type,
                        // matched against each series' configType.
                        if (ctci is ChartIndexSelectResult) {
                            type = ctci.configType
                        }
                    })
            }
            adapter?.notifyDataSetChanged()
            requestData()
        }
        chartListSelectDialog.setData(viewModel?.chartIndexList).show()
    }

    /*****************UI刷新********************/

    private fun updateTabSelection(tab: Int?) {
        when (tab) {
            1 -> {
                tvClueTab.typeface = Typeface.DEFAULT_BOLD
                tvClueTabFlag.isVisible = true

                tvFirstTab.typeface = Typeface.DEFAULT
                tvFirstTabFlag.isVisible = false

                tvReVisitTab.typeface = Typeface.DEFAULT
                tvReVisitTabFlag.isVisible = false

                tvSubTab.typeface = Typeface.DEFAULT
                tvSubTabFlag.isVisible = false

                tvContractTab.typeface = Typeface.DEFAULT
                tvContractTabFlag.isVisible = false

                tvYUnit.text = "(组)"
            }
            2 -> {
                tvClueTab.typeface = Typeface.DEFAULT
                tvClueTabFlag.isVisible = false

                tvFirstTab.typeface = Typeface.DEFAULT_BOLD
                tvFirstTabFlag.isVisible = true

                tvReVisitTab.typeface = Typeface.DEFAULT
                tvReVisitTabFlag.isVisible = false

                tvSubTab.typeface = Typeface.DEFAULT
                tvSubTabFlag.isVisible = false

                tvContractTab.typeface = Typeface.DEFAULT
                tvContractTabFlag.isVisible = false

                tvYUnit.text = "(组)"
            }
            3 -> {
                tvClueTab.typeface = Typeface.DEFAULT
                tvClueTabFlag.isVisible = false

                tvFirstTab.typeface = Typeface.DEFAULT
                tvFirstTabFlag.isVisible = false

                tvReVisitTab.typeface = Typeface.DEFAULT_BOLD
                tvReVisitTabFlag.isVisible = true

                tvSubTab.typeface = Typeface.DEFAULT
                tvSubTabFlag.isVisible = false

                tvContractTab.typeface = Typeface.DEFAULT
                tvContractTabFlag.isVisible = false

                tvYUnit.text = "(组)"
            }
            4 -> {
                tvClueTab.typeface = Typeface.DEFAULT
                tvClueTabFlag.isVisible = false

                tvFirstTab.typeface = Typeface.DEFAULT
                tvFirstTabFlag.isVisible = false

                tvReVisitTab.typeface = Typeface.DEFAULT
                tvReVisitTabFlag.isVisible = false

                tvSubTab.typeface = Typeface.DEFAULT_BOLD
                tvSubTabFlag.isVisible = true

                tvContractTab.typeface = Typeface.DEFAULT
                tvContractTabFlag.isVisible = false

                tvYUnit.text = "(套)"
            }
            5 -> {
                tvClueTab.typeface = Typeface.DEFAULT
                tvClueTabFlag.isVisible = false

                tvFirstTab.typeface = Typeface.DEFAULT
                tvFirstTabFlag.isVisible = false

                tvReVisitTab.typeface = Typeface.DEFAULT
                tvReVisitTabFlag.isVisible = false

                tvSubTab.typeface = Typeface.DEFAULT
                tvSubTabFlag.isVisible = false

                tvContractTab.typeface = Typeface.DEFAULT_BOLD
                tvContractTabFlag.isVisible = true

                tvYUnit.text = "(套)"
            }
            else -> {
                tvClueTab.typeface = Typeface.DEFAULT_BOLD
                tvClueTabFlag.isVisible = true

                tvFirstTab.typeface = Typeface.DEFAULT
                tvFirstTabFlag.isVisible = false

                tvReVisitTab.typeface = Typeface.DEFAULT
                tvReVisitTabFlag.isVisible = false

                tvSubTab.typeface = Typeface.DEFAULT
                tvSubTabFlag.isVisible = false

                tvContractTab.typeface = Typeface.DEFAULT
                tvContractTabFlag.isVisible = false

                tvYUnit.text = "(组)"
            }
        }
    }

    // Clears all four date buttons, then selects the one for selectDateType and writes start, 到,
    // end into tvChooseDate. An unmatched type leaves every button cleared and the text unchanged.
    // The modify button shows only for CUSTOM.
    @SuppressLint("SetTextI18n")
    private fun updateDateRangeViews() {
        clearDateSelection()
        when (viewModel?.selectDateType) {
            // 今天、昨天也选中本周
            "THIS_WEEK", "TODAY", "YESTERDAY" -> {
                tvChooseDateModify.isVisible = false
                tvThisWeek.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_MONTH" -> {
                tvChooseDateModify.isVisible = false
                tvThisMonth.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "THIS_YEAR" -> {
                tvChooseDateModify.isVisible = false
                tvThisYear.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
            "CUSTOM" -> {
                tvChooseDateModify.isVisible = true
                tvDefine.isSelected = true
                tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
            }
        }
    }


    // Runs before each selection so that at most one date button stays selected after a switch.
    private fun clearDateSelection() {
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }


    // Draws the model's current result into the chart for chartType. Any value other than BAR or
    // LINE, including null, takes the pie branch. Both callers invoke it only after finding a
    // non-empty result and making the chart visible.
    private fun refreshChart() {
        when (viewModel?.chartType) {
            ChartTypeEnum.BAR -> {

                val barData = BarData()
                ChartStyler.styleBarChart(mActivity!!, bar_chart, viewModel?.lineChartResult?.data?.xAxis?.value)
                // Loops over tags in list order and adds every series whose configType equals the
                // tag's type. The tag's position picks the colour through index % 5, so the sixth
                // tag reuses the first tag's colour.
                viewModel?.tagList?.forEachIndexed { index, bean ->
                    if (bean is ChartTagBean) {
                        viewModel?.lineChartResult?.data?.series?.forEach {
                            if (bean.type == it.configType) {

                                val entries = arrayListOf<BarEntry>()
                                // Before grouping, points sit at index + 0.5, so 7 values give x
                                // from 0.5 to 6.5, one value per unit slot.
                                it.value.forEachIndexed { index, amount ->
                                    entries.add(BarEntry(index + 0.5f, amount.toFloat()))
                                }
                                val barDataSet = BarDataSet(entries, it.name)
                                barDataSet.setColor(
                                    ContextCompat.getColor(
                                        mActivity!!, ChartConstant.color_Legend_Chart[index % 5]
                                    )
                                )
                                barDataSet.setDrawValues(true)
                                barDataSet.setHighlightEnabled(false)
                                barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
                                barData.addDataSet(barDataSet)
                            }

                        }
                    }
                }

                // Bar width is 0.9 divided by the tag count for 1 to 5 tags (3 tags give 0.3), and
                // 0.33 otherwise. With groupBars(0, 0.1, 0), a group spans 0.1 + n × 0.9/n = 1.0,
                // so each group fills one x unit. The count comes from tagList, not from the data
                // sets actually added.
                val space = when (viewModel?.tagList?.size ?: 0) {
                    1 -> {
                        0.9f
                    }
                    2 -> {
                        0.45f
                    }
                    3 -> {
                        0.3f
                    }
                    4 -> {
                        0.225f
                    }
                    5 -> {
                        0.18f
                    }
                    else -> {
                        0.33f
                    }
                }
                barData.setBarWidth(space)
                // Runs only with two or more data sets; a single data set skips this call.
                if (barData.getDataSetCount() >= 2) {
                    barData.groupBars(0f, 0.1f, 0f)
                }
                // The axis maximum is read after any grouping and padded by half a unit past the
                // last bar.
                bar_chart.xAxis.setAxisMaximum(barData.getXMax() + 0.5f)
                bar_chart.extraBottomOffset = 20f
                bar_chart.extraRightOffset = 30f
                bar_chart.extraLeftOffset = 10f
                bar_chart.data = barData
                bar_chart.invalidate()
            }
            ChartTypeEnum.LINE -> {

                val lineData = LineData()
                ChartStyler.styleLineChart(mActivity!!, line_chart, viewModel?.lineChartResult?.data?.xAxis?.value)
                // Same pairing as the bar branch: each series whose configType equals a tag's type
                // becomes one data set, coloured by the tag's position mod 5. The line chart is
                // not grouped.
                viewModel?.tagList?.forEachIndexed { index, bean ->
                    viewModel?.lineChartResult?.data?.series?.forEach {
                        if (bean is ChartTagBean && bean.type == it.configType) {
                            val entries = arrayListOf<Entry>()
                            it.value.forEachIndexed { index, amount ->
                                val entry = Entry()
                                entry.setX(index + 0.5f)
                                entry.setY(amount.toFloat())
                                entries.add(entry)
                            }

                            val barDataSet = LineDataSet(entries, it.name)
                            barDataSet.setColor(
                                ContextCompat.getColor(
                                    mActivity!!, ChartConstant.color_Legend_Chart[index % 5]
                                )
                            )
                            barDataSet.setLineWidth(2f)
                            barDataSet.setDrawCircles(false)
                            barDataSet.setHighlightEnabled(false)
                            barDataSet.setMode(LineDataSet.Mode.LINEAR)
                            barDataSet.setCubicIntensity(0.2f)
                            barDataSet.setDrawValues(true)
                            barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
                            lineData.addDataSet(barDataSet)
                        }

                    }
                }

                // With points from 0.5 to n − 0.5, a maximum of xMax + 0.5 leaves half a unit
                // after the last point; 7 values give a maximum of 7.0.
                line_chart.xAxis.setAxisMaximum(lineData.getXMax() + 0.5f)
                line_chart.extraBottomOffset = 20f
                line_chart.extraRightOffset = 30f
                line_chart.extraLeftOffset = 10f
                line_chart.data = lineData
                line_chart.invalidate()
            }
            else -> {
                // Pie slices are matched by name: each pie item whose name equals a tag's tagName
                // becomes a slice. Its colour is added in the same step, so colours and entries
                // stay index-aligned.
                val pieData = PieData()

                ChartStyler.stylePieChart(mActivity!!, pie_chart)

                pie_chart.setCenterText(buildCenterText())
                pie_chart.setCenterTextSize(18f)

                val colors = mutableListOf<Int>()
                val entries = mutableListOf<PieEntry>()
                viewModel?.tagList?.forEachIndexed { index, indexResult ->
                    viewModel?.pieChartResult?.data?.forEach {
                        if (indexResult.tagName == it.name) {
                            entries.add(
                                PieEntry(
                                    it.value.toFloat(), it.name
                                )
                            )
                            colors.add(
                                ContextCompat.getColor(
                                    mActivity!!, ChartConstant.color_Legend_Chart[index % 5]
                                )
                            )
                        }
                    }
                }
                // The data set label is empty. Values and names are drawn outside the slices with
                // leader lines, formatted by IndexTagFormatter with the unit from getUnitSuffix.
                val barDataSet = PieDataSet(entries, "")
                barDataSet.setColors(colors)
                barDataSet.setValueLinePart1OffsetPercentage(80f)
                barDataSet.setValueLinePart1Length(0.4f)
                barDataSet.setValueLinePart2Length(0.4f)
                barDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
                barDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
                pieData.addDataSet(barDataSet)
                pieData.setValueFormatter(IndexTagFormatter(getUnitSuffix()))
                pieData.setValueTextSize(12f)
                pieData.setValueTextColor(
                    ContextCompat.getColor(
                        mActivity!!, R.color.clib_color_666666
                    )
                )
                pie_chart.data = pieData
                pie_chart.invalidate()
            }
        }
    }

    // Sets the three charts' no-data text to white, then marks the chosen type's button and text
    // as selected and shows only its chart. Pie hides both unit labels. A null type changes only
    // the no-data colours.
    private fun updateChartTypeViews(cte: ChartTypeEnum?) {
        bar_chart.setNoDataTextColor(Color.WHITE)
        line_chart.setNoDataTextColor(Color.WHITE)
        pie_chart.setNoDataTextColor(Color.WHITE)
        when (cte) {
            ChartTypeEnum.PIE -> {

                rlBarChart.isSelected = false
                tvBarChart.isSelected = false

                rlLineChart.isSelected = false
                tvLineChart.isSelected = false

                rlPieChart.isSelected = true
                tvPieChart.isSelected = true

                bar_chart.isVisible = false
                line_chart.isVisible = false
                pie_chart.isVisible = true

                tvXUnit.isVisible = false
                tvYUnit.isVisible = false
            }
            ChartTypeEnum.BAR -> {

                rlBarChart.isSelected = true
                tvBarChart.isSelected = true

                rlLineChart.isSelected = false
                tvLineChart.isSelected = false

                rlPieChart.isSelected = false
                tvPieChart.isSelected = false

                bar_chart.isVisible = true
                line_chart.isVisible = false
                pie_chart.isVisible = false

                tvXUnit.isVisible = true
                tvYUnit.isVisible = true
            }
            ChartTypeEnum.LINE -> {
                rlBarChart.isSelected = false
                tvBarChart.isSelected = false

                rlLineChart.isSelected = true
                tvLineChart.isSelected = true

                rlPieChart.isSelected = false
                tvPieChart.isSelected = false

                bar_chart.isVisible = false
                line_chart.isVisible = true
                pie_chart.isVisible = false

                tvXUnit.isVisible = true
                tvYUnit.isVisible = true
            }
            null -> {}
        }
    }


    // Builds a two-line pie centre. The first line is the model's totalValue, passed through
    // getFitString, plus the unit and a newline, in dark bold at size 50. The second is the
    // category label in grey at size 40. queryType outside 1 to 5 gives empty text.
    fun buildCenterText(): SpannableStringBuilder {
        return when (viewModel?.queryType) {
            1 -> {
                SpannableStringUtils.Builder(StringUtls.getFitString(viewModel?.totalValue) + "组\n")
                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_333333))
                    .setFontSize(50, true).setBold().append("总线索")
                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_666666))
                    .setFontSize(40, true)
                    .create()
            }
            2 -> {
                SpannableStringUtils.Builder(StringUtls.getFitString(viewModel?.totalValue) + "组\n")
                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_333333))
                    .setFontSize(50, true).setBold().append("总首访")
                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_666666))
                    .setFontSize(40, true)
                    .create()
            }
            3 -> {
                SpannableStringUtils.Builder(StringUtls.getFitString(viewModel?.totalValue) + "组\n")
                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_333333))
                    .setFontSize(50, true).setBold().append("总复访")
                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_666666))
                    .setFontSize(40, true)
                    .create()
            }
            4 -> {
                SpannableStringUtils.Builder(StringUtls.getFitString(viewModel?.totalValue) + "套\n")
                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_333333))
                    .setFontSize(50, true).setBold().append("总认购")
                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_666666))
                    .setFontSize(40, true)
                    .create()
            }
            5 -> {
                SpannableStringUtils.Builder(StringUtls.getFitString(viewModel?.totalValue) + "套\n")
                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_333333))
                    .setFontSize(50, true).setBold().append("总签约")
                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_666666))
                    .setFontSize(40, true)
                    .create()
            }
            else -> {
                SpannableStringBuilder("")
            }
        }
    }

    // Unit appended to pie values: "组" for queryType 1 to 3, "套" for 4 and 5, empty otherwise. It
    // matches the units chosen in buildCenterText and updateTabSelection.
    fun getUnitSuffix(): String {
        return when (viewModel?.queryType) {
            1, 2, 3 -> {
                "组"
            }
            4, 5 -> {
                "套"
            }
            else -> ""
        }
    }

    // Replaced by a new TagAdapter whenever getTagData reassigns the tag list; showIndexSelect
    // instead notifies the current one after refilling the list in place.
    var adapter: TagAdapter? = null

    override fun onDestroy() {
        super.onDestroy()
    }

    // Base-class refresh hook. It reloads through getTagData, so tags picked in the index dialog
    // are replaced by the rebuilt list.
    override fun refreshLoading() {
        getTagData()
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun isRefresh(): Boolean {
        return true
    }

    // Supplies a new ChannelStatisticsModel; all chart, tab, date and tag state read above comes
    // from it through viewModel.
    override fun createViewModel(): ChannelStatisticsModel {
        return ChannelStatisticsModel()
    }
}
