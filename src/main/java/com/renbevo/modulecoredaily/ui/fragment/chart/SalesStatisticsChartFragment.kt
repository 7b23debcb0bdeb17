/*
 * Shows sales statistics as a bar or line chart inside a ViewPager page, with two query-type tabs,
 * date-range presets, a custom date picker and a user-chosen list of indices. The shared state
 * lives in the view model: startTime/endTime, selectDateType, queryType, chartType and legendTags,
 * and every control writes there before asking for data. fristLoading only wires views and
 * reflects that state, while refreshLoading goes through getTagData, which rebuilds the legends
 * and then calls requestData. requestData decides between the empty view and the chart, and
 * setChartData draws one dataset per legend tag whose name matches a series.
 */
package com.renbevo.modulecoredaily.ui.fragment.chart

import com.renbevo.modulecoredaily.model.result.chart.ChartIndexSelectResult
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.renbevo.modulecoredaily.R
import com.lorlatra.commonlibrary.adapter.TagAdapter
import com.lorlatra.commonlibrary.model.enum_.ChartTypeEnum
import com.lorlatra.commonlibrary.model.result.ChartTagBean
import com.lorlatra.commonlibrary.view.SelectTextView
import com.lorlatra.commonlibrary.view.dialog.ChartListSelectDialog
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.isSizeNotZero
import com.renbevo.modulecoredaily.chart.style.ChartStyler
import com.renbevo.modulecoredaily.model.constant.ChartConstant
import com.renbevo.modulecoredaily.model.result.chart.Sery
import com.renbevo.modulecoredaily.model.viewmodel.chart.SalesStatisticsModel
import kotlinx.android.synthetic.main.daily_fragment_chart_sales_statistics.*
import java.util.Comparator

class SalesStatisticsChartFragment : ViewPagerChildBaseFragment<SalesStatisticsModel>() {

    /**
     * Wraps the view model's legendTags list directly, so it must be notified whenever that list
     * is rebuilt or replaced.
     */
    var indexAdapter: TagAdapter? = null
    /**
     * Built once in initData; its callback is the only place a custom range is picked.
     */
    var datePopup: DatePickerDialog? = null

    /**
     * Last custom range the user confirmed, kept so that tapping the custom tab again reapplies it
     * without reopening the picker; it stays null until the picker confirms once.
     */
    var startDate: String? = null
    var endDate: String? = null

    override fun fristLoading() {
        initData()
    }

    override fun getLayoutRes(): Int {
        return R.layout.daily_fragment_chart_sales_statistics
    }

    override fun createViewModel(): SalesStatisticsModel {
        return SalesStatisticsModel()
    }

    /**
     * Relies on mActivity being non-null; it only reflects the view model's current tab, chart
     * type and dates and requests no data itself.
     */
    private fun initData() {
        indexAdapter = TagAdapter(mActivity!!, viewModel?.legendTags)
        rvItemChooseIndex.layoutManager = LinearLayoutManager(mActivity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rvItemChooseIndex?.adapter = indexAdapter

        // An empty end time means a single day was picked, so the end falls back to the start:
        // ("A", "") becomes A to A in both the fragment and the view model.
        datePopup = DatePickerDialog(mActivity!!) { startTime, endTime ->
            startDate = startTime
            endDate = if (endTime.isNullOrEmpty()) startTime else endTime

            viewModel?.startTime = startTime
            viewModel?.endTime = if (endTime.isNullOrEmpty()) startTime else endTime
            viewModel?.selectDateType = "CUSTOM"

            refreshDateTab()
            requestData()
        }
        // Pie chart is never offered; updateChartType switches only between bar and line.
        rlPieChart.visibility = View.GONE

        updateTabHighlight(viewModel?.queryType)

        updateChartType(viewModel?.chartType)

        refreshDateTab()
    }

    override fun refreshLoading() {
        getTagData()
    }

    /**
     * Runs after the model list loads. Without subscription data the subscription tab is hidden
     * and queryType is forced to 2, so highlight and stored type agree before the chart is
     * requested.
     */
    private fun getTagData() {
        viewModel?.getModelList {
            rlSubTab.visibility = if (viewModel?.hasSubscribe == true)
                View.VISIBLE else View.GONE
            rlContractTab.visibility = if (viewModel?.hasContract == true)
                View.VISIBLE else View.GONE
            if (viewModel?.hasSubscribe != true) {
                viewModel?.queryType = 2
                updateTabHighlight(viewModel?.queryType)
            }

            // Legends are rebuilt before notifying, because the adapter reads the same legendTags
            // list.
            viewModel?.buildChartLegends(viewModel?.dailyModelConfigs)
            indexAdapter?.notifyDataSetChanged()

            requestData()
        }
    }

    override fun initListener() {
        super.initListener()

        //选择指标
        tvChooseIndex.setOnClickListener {
            // Each guarded handler acts only when Utils.isFastDoubleClick() returns true.
            if (Utils.isFastDoubleClick()){
                showIndexSelect()
            }
        }

        //柱状图
        rlBarChart.setOnClickListener {
            if (Utils.isFastDoubleClick()){
                // chartType is stored first because requestData and setChartData read it from the
                // view model, not from the argument.
                viewModel?.chartType = ChartTypeEnum.BAR
                updateChartType(ChartTypeEnum.BAR)
                requestData()
            }
        }

        //折线图
        rlLineChart.setOnClickListener {
            if (Utils.isFastDoubleClick()){
                viewModel?.chartType = ChartTypeEnum.LINE
                updateChartType(ChartTypeEnum.LINE)
                requestData()
            }
        }

        //认购量
        rlSubTab.setOnClickListener {
            if (Utils.isFastDoubleClick()){
                // Switching query type reruns getTagData rather than requestData alone, so the
                // legends are rebuilt for the new type.
                updateTabHighlight(1)
                viewModel?.queryType = 1
                getTagData()
            }
        }

        //签约量
        rlContractTab.setOnClickListener {
            if (Utils.isFastDoubleClick()){
                updateTabHighlight(2)
                viewModel?.queryType = 2
                getTagData()
            }
        }
        //本周
        tvThisWeek.setOnClickListener {
            // getWeekdays()[0] is taken as the start and [1] as the end; getMonthDays and
            // getYearDays below follow the same convention.
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]

            viewModel?.selectDateType = "THIS_WEEK"

            refreshDateTab()
            requestData()
        }

        //本月
        tvThisMonth.setOnClickListener {
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]

            viewModel?.selectDateType = "THIS_MONTH"

            refreshDateTab()
            requestData()
        }

        //今年
        tvThisYear.setOnClickListener {
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]

            viewModel?.selectDateType = "THIS_YEAR"

            refreshDateTab()
            requestData()
        }

        //自定义
        tvDefine.setOnClickListener {
            // With no remembered custom range, the picker opens preset to the current range.
            // Otherwise the remembered range is applied at once; tvChooseDateModify is the way to
            // edit it.
            if (startDate.isNullOrEmpty()) {
                datePopup?.setSelectedDates(
                    viewModel?.startTime,
                    viewModel?.endTime)?.show()
            } else {
                viewModel?.startTime = startDate
                viewModel?.endTime = endDate

                viewModel?.selectDateType = "CUSTOM"

                refreshDateTab()
                requestData()
            }
        }

        // This button is visible only in CUSTOM mode, since refreshDateTab sets its visibility.
        tvChooseDateModify.setOnClickListener {
            if (Utils.isFastDoubleClick()){
                datePopup?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshDateTab() {
        resetDateTabs()
        val resId: Int
        val clearVisibility: Int
        when (viewModel?.selectDateType ?: return) {
            "TODAY",
            "YESTERDAY",
            "THIS_WEEK" -> {
                resId = R.id.tvThisWeek
                clearVisibility = View.GONE
            }
            "THIS_MONTH" -> {
                resId = R.id.tvThisMonth
                clearVisibility = View.GONE
            }
            "THIS_YEAR" -> {
                resId = R.id.tvThisYear
                clearVisibility = View.GONE
            }
            "CUSTOM" -> {
                resId = R.id.tvDefine
                clearVisibility = View.VISIBLE
            }
            else -> return
        }
        tvChooseDateModify.visibility = clearVisibility
        view?.findViewById<SelectTextView>(resId)?.isSelected = true
        // Label reads "<start>到<end>", taken from the view model rather than the fragment's
        // remembered dates.
        tvChooseDate.text = "${viewModel?.startTime}到${viewModel?.endTime}"
    }

    private fun updateTabHighlight(queryType: Int?){
        // Any value other than 1, including null, highlights the contract tab.
        if (queryType == 1){
            tvSubTab.typeface = Typeface.DEFAULT_BOLD
            tvSubTabFlag.visibility = View.VISIBLE
            tvContractTab.typeface = Typeface.DEFAULT
            tvContractTabFlag.visibility = View.GONE
        }else{
            tvContractTab.typeface = Typeface.DEFAULT_BOLD
            tvContractTabFlag.visibility = View.VISIBLE
            tvSubTab.typeface = Typeface.DEFAULT
            tvSubTabFlag.visibility = View.GONE
        }
    }

    private fun updateChartType(chartType: ChartTypeEnum?){
        // Anything but BAR, including null, shows the line chart.
        val isBar = chartType == ChartTypeEnum.BAR

        bar_chart.setNoDataTextColor(Color.WHITE)
        line_chart.setNoDataTextColor(Color.WHITE)

        rlBarChart.isSelected = isBar
        tvBarChart.isSelected = isBar
        rlLineChart.isSelected = !isBar
        tvLineChart.isSelected = !isBar
        rlPieChart.isSelected = false
        tvPieChart.isSelected = false

        bar_chart.visibility = if (isBar) View.VISIBLE else View.GONE
        line_chart.visibility = if (isBar) View.GONE else View.VISIBLE
        tvXUnit.visibility = View.VISIBLE
    }

    fun requestData() {
        viewModel?.getOrderChart {
            val xAxis=viewModel?.chartResult?.data?.xAxis
            // The x-unit label is updated only when the axis name is non-empty; otherwise it keeps
            // its previous text.
            if (StringUtls.isNotEmpty(xAxis?.name)){
                tvXUnit.text = StringUtls.getFitString(xAxis?.name)
            }

            // The safe-call chain gives null when chartResult, data or series is null, which goes
            // to the empty view.
            val isSeriesNotZero = viewModel!!.chartResult?.data?.series?.isSizeNotZero()
            if (isSeriesNotZero == null){
                tvEmpty.visibility = View.VISIBLE
                if (viewModel?.chartType == ChartTypeEnum.BAR){
                    bar_chart.visibility = View.GONE
                }else {line_chart.visibility = View.GONE}
            }else{
                val series_size = viewModel!!.chartResult?.data?.series?.size!!
                // The chart is drawn only with at least one series, which setChartData's min
                // lookup depends on.
                if (series_size > 0){
                    tvEmpty.visibility = View.GONE
                    if (viewModel?.chartType == ChartTypeEnum.BAR){
                        bar_chart.visibility = View.VISIBLE
                    }else {line_chart.visibility = View.VISIBLE}
                    setChartData()
                }else{
                    if (viewModel?.chartType == ChartTypeEnum.BAR){
                        bar_chart.visibility = View.GONE
                    }else {line_chart.visibility = View.GONE}
                    tvEmpty.visibility = View.VISIBLE
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private fun setChartData(){
        if (viewModel?.chartType == ChartTypeEnum.BAR){
            val barData = BarData()
            ChartStyler.styleBarChart(mActivity!!, bar_chart, viewModel?.chartResult?.data?.xAxis?.value)

            // Takes the smallest Sery.minValue over all series and lowers the left axis only when
            // it is negative, e.g. -30 sets the minimum to -30. An empty series list would make
            // get() throw, which requestData's size check prevents.
            val minYValue = viewModel?.chartResult?.data?.series?.stream()?.min(Comparator.comparing(Sery::minValue))?.get()?.minValue?:0
            if (minYValue < 0) {//有负数，设置Y轴最小值
                bar_chart?.axisLeft?.setAxisMinimum(minYValue.toFloat())
            }

            viewModel?.legendTags?.forEachIndexed { index, item ->
                val ind = index
                viewModel?.chartResult?.data?.series?.forEach {
                    if (item.tagName == it.name)
                    {
                        val barEntries=ArrayList<BarEntry>()
                        it.value.forEachIndexed { index, value ->
                            barEntries.add(BarEntry(index+0.5f,value.toFloat()))
                        }
                        val barDataSet=BarDataSet(barEntries,it.name)
                        barDataSet.setColor(ContextCompat.getColor(mActivity!!, ChartConstant.color_Legend_Chart[ind % 5]))
                        barDataSet.setDrawValues(true)
                        barDataSet.setHighlightEnabled(false)
                        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
                        barData.addDataSet(barDataSet)
                    }
                }
            }

            // With groupSpace 0.1 and barSpace 0, n bars of these widths fill exactly one x unit
            // per group: 2 × 0.45 + 0.1 = 1.0 and 5 × 0.18 + 0.1 = 1.0. The width is chosen by tag
            // count, not by how many datasets matched.
            val groupWidth=when(viewModel?.legendTags?.size){
                1->0.9f
                2->0.45f
                3->0.3f
                4->0.225f
                5->0.18f
                else->0.33f
            }

            barData.setBarWidth(groupWidth)
            // This call is made only when there are two or more datasets.
            if (barData.getDataSetCount() >= 2){
                // groupBars repositions grouped entries so group k starts at x = k. A single
                // dataset keeps its i + 0.5 positions instead.
                barData.groupBars(0f,0.1f,0f)
            }

            // Half a unit past the last x keeps the final bar or group inside the axis: 6.5 + 0.5
            // = 7.0.
            val xMax=barData.getXMax()+0.5f
            bar_chart.xAxis.setAxisMaximum(xMax)

            // Extra offsets leave room around the plot, with the bottom one below the x-axis
            // labels.
            bar_chart.setExtraBottomOffset(20f)
            bar_chart.setExtraRightOffset(30f)
            bar_chart.setExtraLeftOffset(10f)

            bar_chart.data = barData
            bar_chart.invalidate()
        }else if (viewModel?.chartType == ChartTypeEnum.LINE){
            val lineData= LineData()

            ChartStyler.styleLineChart(mActivity!!, line_chart,  viewModel?.chartResult?.data?.xAxis?.value)

            val minYValue = viewModel?.chartResult?.data?.series?.stream()?.min(Comparator.comparing(Sery::minValue))?.get()?.minValue?:0
            if (minYValue < 0) {//有负数，设置Y轴最小值
                line_chart?.axisLeft?.setAxisMinimum(minYValue.toFloat())
            }

            viewModel?.legendTags?.forEachIndexed { index, item ->
                val ind = index
                viewModel?.chartResult?.data?.series?.forEach {
                    if (item.tagName == it.name)
                    {
                        val lineEntries=ArrayList<Entry>()
                        it.value.forEachIndexed { index, value ->
                            lineEntries.add(Entry().apply {
                                setX(index+0.5f)
                                setY(value.toFloat())
                            })
                        }
                        val lineDataSet=LineDataSet(lineEntries,it.name)
                        lineDataSet.setColor(ContextCompat.getColor(mActivity!!, ChartConstant.color_Legend_Chart[ind % 5]))//线的颜色
                        lineDataSet.setLineWidth(2f)
                        lineDataSet.setDrawCircles(false)
                        lineDataSet.setHighlightEnabled(false)
                        lineDataSet.setMode(LineDataSet.Mode.LINEAR)
                        lineDataSet.setCubicIntensity(0.2f)
                        lineDataSet.setDrawValues(true)
                        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
                        lineData.addDataSet(lineDataSet)
                    }
                }
            }

            //设置x轴最大位置
            val xMax=lineData.getXMax()+0.5f
            line_chart.xAxis.setAxisMaximum(xMax)

            line_chart.setExtraBottomOffset(20f)
            line_chart.setExtraRightOffset(30f)
            line_chart.setExtraLeftOffset(10f)

            line_chart.data = lineData
            line_chart.invalidate()

        }
    }

    /**
     * Called first by refreshDateTab so that at most one date tab ends up selected.
     */
    private fun resetDateTabs() {
        tvThisWeek.isSelected = false
        tvThisMonth.isSelected = false
        tvThisYear.isSelected = false
        tvDefine.isSelected = false
    }

    /**
     * Confirming replaces legendTags with the chosen indices. Each gets its legend drawable by
     * position mod 5, the same index setChartData uses for colours. Only requestData follows, so
     * the legends are not rebuilt from the model configs.
     */
    private fun showIndexSelect() {
        val dialog = ChartListSelectDialog<ChartIndexSelectResult>(mActivity!!)
        dialog.confirmListener = {
            viewModel?.legendTags?.clear()
            it.forEachIndexed { index, chartTagInfo ->
                viewModel?.legendTags?.add(ChartTagBean(chartTagInfo.getDisplayInfo(), ChartConstant.drawable_Legend_Chart[index % 5]))
            }
            indexAdapter?.notifyDataSetChanged()
            requestData()
        }
        dialog.setData(
            viewModel?.chartIndexSelects).show()
    }

    override fun isRefresh(): Boolean = true

    override fun isPage(): Boolean = true

    override fun canLoading(): Boolean = true

}
