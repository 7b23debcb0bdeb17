/*
 * Shows customer-source statistics for either a first (clue) or second (comer) query type as a
 * bar, line or pie chart over a chosen date range. Click listeners write the query type, chart
 * type or date range into the shared CustomerStatisticsModel and then call refreshChartData. That
 * method asks the model for line or pie results and hands them to redrawChart, which builds the
 * MPAndroidChart data sets. loadTagData filters the model configuration into childConfigs for the
 * active type and rebuilds the tags, while the index dialog replaces the tags directly; tag names
 * are later matched against series names to pick what is drawn and in which color. initData
 * creates the tag adapter and the date picker that the rest of the code reaches through
 * null-checked calls, so the date and tag controls only respond after it has run.
 */
package com.renbevo.modulecoredaily.ui.fragment.chart

import com.renbevo.modulecoredaily.model.result.chart.ChartIndexSelectResult
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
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
import com.lorlatra.commonlibrary.adapter.TagAdapter
import com.lorlatra.commonlibrary.model.enum_.ChartTypeEnum
import com.lorlatra.commonlibrary.model.result.ChartTagBean
import com.lorlatra.commonlibrary.pinterface.ChartTagChooseInterface
import com.lorlatra.commonlibrary.view.SelectTextView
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
import com.renbevo.modulecoredaily.model.viewmodel.chart.CustomerStatisticsModel
import com.renbevo.modulecoredaily.ui.activity.chart.UnitValueFormatter

/**
 * 客源统计
 */
class CustomerStatisticsChartFragment :
    ViewPagerChildBaseFragment<CustomerStatisticsModel>() {

    /**
     * Created in initData over viewModel.tags. The index dialog clears and refills that list in
     * place and then notifies this adapter, so the rows follow the list only while it is the same
     * instance passed in here.
     */
    var indexAdapter: TagAdapter? = null
    /**
     * Built in initData and null before that, so the custom-date and modify clicks show nothing
     * until then because they reach it through null-checked calls.
     */
    var datePicker: DatePickerDialog? = null
    /**
     * Last range picked in the date picker, kept apart from viewModel.startTime/endTime so that
     * tapping the custom button after switching to week, month or year restores this range instead
     * of reopening the picker; stays null until the first pick.
     */
    var startDate: String? = null
    /**
     * End of that stored range; the picker callback sets it to startDate when the picker returns
     * no end, giving a one-day range.
     */
    var endDate: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.daily_fragment_chart_customer_statistics
    }

    override fun createViewModel(): CustomerStatisticsModel {
        return CustomerStatisticsModel().apply {
            // pageNext is replaced with an empty lambda for this fragment's model.
            pageNext = {}
        }
    }

    override fun initListener() {
        super.initListener()
        //指标选择
        view?.findViewById<TextView>(R.id.tvChooseIndex)?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            showIndexSelectDialog()
        }

        //线索
        view?.findViewById<RelativeLayout>(R.id.rlClueTab)?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // The highlight is updated before queryType changes, then loadTagData re-reads the
            // configuration; it may still force queryType back to 2 when the first type is hidden
            // and redraw the highlight again.
            updateTabSelection(1)
            viewModel?.queryType = 1
            loadTagData()
        }

        //来人
        view?.findViewById<RelativeLayout>(R.id.rlComerTab)?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            updateTabSelection(2)
            viewModel?.queryType = 2
            loadTagData()
        }

        //柱状图
        view?.findViewById<RelativeLayout>(R.id.rlBarChart)?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // chartType is written to the model before refreshChartData, because that method and
            // redrawChart read it to choose between the pie request and the line/bar request.
            viewModel?.chartType = ChartTypeEnum.BAR
            updateChartType(ChartTypeEnum.BAR)
            refreshChartData()
        }

        //折线图
        view?.findViewById<RelativeLayout>(R.id.rlLineChart)?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.chartType = ChartTypeEnum.LINE
            updateChartType(ChartTypeEnum.LINE)
            refreshChartData()
        }

        //饼状图
        view?.findViewById<RelativeLayout>(R.id.rlPieChart)?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            viewModel?.chartType = ChartTypeEnum.PIE
            updateChartType(ChartTypeEnum.PIE)
            refreshChartData()
        }

        //本周
        view?.findViewById<SelectTextView>(R.id.tvThisWeek)?.setOnClickListener {
            // Index 0 of the DateUtils array is the start and index 1 the end. selectDateType must
            // be set before refreshDateText, which picks the highlighted button and the shown
            // range from it.
            viewModel?.startTime = DateUtils.getWeekdays()[0]
            viewModel?.endTime = DateUtils.getWeekdays()[1]
            viewModel?.selectDateType = "THIS_WEEK"
            refreshDateText(viewModel?.selectDateType)
            refreshChartData()
        }

        //本月
        view?.findViewById<SelectTextView>(R.id.tvThisMonth)?.setOnClickListener {
            viewModel?.startTime = DateUtils.getMonthDays()[0]
            viewModel?.endTime = DateUtils.getMonthDays()[1]
            viewModel?.selectDateType = "THIS_MONTH"
            refreshDateText(viewModel?.selectDateType)
            refreshChartData()
        }

        //本年
        view?.findViewById<SelectTextView>(R.id.tvThisYear)?.setOnClickListener {
            viewModel?.startTime = DateUtils.getYearDays()[0]
            viewModel?.endTime = DateUtils.getYearDays()[1]
            viewModel?.selectDateType = "THIS_YEAR"
            refreshDateText(viewModel?.selectDateType)
            refreshChartData()
        }

        //自定义
        view?.findViewById<SelectTextView>(R.id.tvDefine)?.setOnClickListener {
            // Until a range has been picked, this opens the picker seeded with the current model
            // range; afterwards it reapplies the stored startDate/endDate directly, and a new
            // range can then only be chosen through the modify button.
            if (startDate.isNullOrEmpty()) {
                datePicker?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
            } else {
                viewModel?.startTime = startDate
                viewModel?.endTime = endDate
                viewModel?.selectDateType = "CUSTOM"
                refreshDateText(viewModel?.selectDateType)
                refreshChartData()
            }
        }

        // 自定义时间修改
        view?.findViewById<TextView>(R.id.tvChooseDateModify)?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Reopens the picker seeded with the current model range; the new choice comes back
            // through the callback created in initData.
            datePicker?.setSelectedDates(viewModel?.startTime, viewModel?.endTime)?.show()
        }
    }

    /**
     * initData fetches nothing itself; tag and chart data are loaded by loadTagData, which
     * refreshLoading calls.
     */
    override fun fristLoading() {
        initData()
    }

    override fun refreshLoading() {
        loadTagData()
    }

    /**
     * 是否可以加载数据
     */
    override fun canLoading(): Boolean {
        return true
    }

    /**
     * Returns true as soon as any item's display text contains the character 总, and false for an
     * empty list; the index dialog uses it to choose which legend drawable table to cycle through.
     */
    fun hasTotalItem(checkList: ArrayList<ChartTagChooseInterface>): Boolean {
        var result = false
        for (item in checkList) {
            if (item.getDisplayInfo().contains("总") == true) {
                result = true
                break
            }

        }
        return result
    }

    /**
     * 构建中心文字，根据查询类型动态显示
     */
    fun buildCenterText(): SpannableStringBuilder {
        // The first line is totalValue passed through StringUtls.getFitString plus the unit 组,
        // dark and bold at size 50; after the line break a smaller grey label follows, 总线索 when
        // queryType is 1 and 总来人 for any other value, including null. mActivity must be non-null
        // because of the !! calls.
        return if (viewModel?.queryType == 1) {
            // 线索
            SpannableStringUtils.Builder(StringUtls.getFitString(viewModel?.totalValue) + "组\n")
                .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_333333))
                .setFontSize(50, true)
                .setBold()
                .append("总线索")
                .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_666666))
                .setFontSize(40, true)
                .create()
        } else {
            // 来人
            SpannableStringUtils.Builder(StringUtls.getFitString(viewModel?.totalValue) + "组\n")
                .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_333333))
                .setFontSize(50, true)
                .setBold()
                .append("总来人")
                .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.clib_color_666666))
                .setFontSize(40, true)
                .create()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 初始化数据和UI
     */
    private fun initData() {
        // 初始化数据
        indexAdapter = TagAdapter(mActivity!!, viewModel?.tags)
        // The RecyclerView is looked up twice, first to give it a horizontal LinearLayoutManager
        // and then to attach indexAdapter; both steps do nothing when view is null.
        view?.findViewById<RecyclerView>(R.id.rvItemChooseIndex)?.also {
            it.layoutManager = LinearLayoutManager(mActivity).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }
        view?.findViewById<RecyclerView?>(R.id.rvItemChooseIndex)?.adapter = indexAdapter
        // The callback stores the range both in startDate/endDate, for reuse by the custom button,
        // and in the model for the query. An empty endTime collapses to startTime, so picking a
        // single day yields a range whose start and end are that same day.
        datePicker = DatePickerDialog(mActivity!!) { startTime, endTime ->
            this.startDate = startTime
            this.endDate = if (endTime.isNullOrEmpty()) startTime else endTime
            viewModel?.startTime = startTime
            viewModel?.endTime = if (endTime.isNullOrEmpty()) startTime else endTime
            viewModel?.selectDateType = "CUSTOM"
            refreshDateText(viewModel?.selectDateType)
            refreshChartData()
        }
        // 初始化UI
        updateTabSelection(viewModel?.queryType)
        updateChartType(viewModel?.chartType)
        refreshDateText(viewModel?.selectDateType)
    }

    /**
     * 加载标签数据
     */
    private fun loadTagData() {
        // The callback runs once the model has its configuration: it toggles the two tab
        // containers from showFirstType/showSecondType, where null counts as hidden, then rebuilds
        // childConfigs from scratch for the active type.
        viewModel?.getModelList {
            // 更新线索/来人的显示/隐藏
            view?.findViewById<View?>(R.id.rlClueTab)
                ?.setVisibility(if (viewModel?.showFirstType == true) View.VISIBLE else View.GONE)
            view?.findViewById<View?>(R.id.rlComerTab)
                ?.setVisibility(if (viewModel?.showSecondType == true) View.VISIBLE else View.GONE)

            //重置数据
            viewModel?.childConfigs?.clear()

            //如果线索不显示，默认来人
            if (viewModel?.showFirstType != true) {
                viewModel?.queryType = 2
                updateTabSelection(viewModel?.queryType)
            }
            if (viewModel?.queryType == 1) {
                // Only configs under a group with hasShow true and dailyType 1 and with hasLock
                // true are kept; a null hasShow or hasLock excludes the entry.
                viewModel?.modeConfigs?.forEach { result ->
                    if (result.hasShow == true && result.dailyType == 1) {
                        result.childModelConfig.forEach { config ->
                            if (config.hasLock == true) {
                                viewModel?.childConfigs?.add(config)
                            }
                        }
                    }
                }
            } else {
                viewModel?.modeConfigs?.forEach { result ->
                    if (result.hasShow == true && result.dailyType == 2) {
                        result.childModelConfig.forEach { config ->
                            if (config.hasLock == true) {
                                // For type 2 the same filter applies with dailyType 2, and the
                                // config whose fieldName is clComerCount is dropped as well.
                                if (config.fieldName != "clComerCount") {
                                    viewModel?.childConfigs?.add(config)
                                }
                            }
                        }
                    }
                }
            }
            // Tags are rebuilt from the filtered configs before the adapter is notified and the
            // chart refreshed, since redrawChart draws only series whose name matches a tag.
            viewModel?.buildTags(viewModel?.childConfigs)
            indexAdapter?.notifyDataSetChanged()
            refreshChartData()
        }
    }

    /**
     * 更新Tab选中状态
     */
    private fun updateTabSelection(tab: Int?) {
        // Any value other than 1, including null, highlights the second tab: bold text and a
        // visible flag on the selected tab, regular text and a hidden flag on the other.
        if (tab == 1) {
            view?.findViewById<TextView?>(R.id.tvClueTab)?.setTypeface(Typeface.DEFAULT_BOLD)
            view?.findViewById<TextView?>(R.id.tvClueTabFlag)
                ?.setVisibility(View.VISIBLE)
            view?.findViewById<TextView?>(R.id.tvComerTab)?.setTypeface(Typeface.DEFAULT)
            view?.findViewById<TextView?>(R.id.tvComerTabFlag)
                ?.setVisibility(View.GONE)
        } else {
            view?.findViewById<TextView?>(R.id.tvComerTab)?.setTypeface(Typeface.DEFAULT_BOLD)
            view?.findViewById<TextView?>(R.id.tvComerTabFlag)?.setVisibility(View.VISIBLE)
            view?.findViewById<TextView?>(R.id.tvClueTab)?.setTypeface(Typeface.DEFAULT)
            view?.findViewById<TextView?>(R.id.tvClueTabFlag)?.setVisibility(View.GONE)
        }
    }

    /**
     * 更新图表类型显示
     */
    private fun updateChartType(cte: ChartTypeEnum?) {
        // The no-data text color is set on all three charts every time. Each branch then selects
        // one button pair, shows its chart and hides the other two; pie also hides both axis unit
        // labels, and null leaves selection and visibility as they were.
        view?.findViewById<BarChart?>(R.id.bar_chart)?.setNoDataTextColor(Color.WHITE)
        view?.findViewById<LineChart?>(R.id.line_chart)?.setNoDataTextColor(Color.WHITE)
        view?.findViewById<PieChart?>(R.id.pie_chart)?.setNoDataTextColor(Color.WHITE)
        when (cte) {
            ChartTypeEnum.BAR -> {
                view?.findViewById<RelativeLayout?>(R.id.rlBarChart)?.setSelected(true)
                view?.findViewById<TextView?>(R.id.tvBarChart)?.setSelected(true)
                view?.findViewById<RelativeLayout?>(R.id.rlLineChart)?.setSelected(false)
                view?.findViewById<TextView?>(R.id.tvLineChart)?.setSelected(false)
                view?.findViewById<RelativeLayout?>(R.id.rlPieChart)?.setSelected(false)
                view?.findViewById<TextView?>(R.id.tvPieChart)?.setSelected(false)
                view?.findViewById<BarChart?>(R.id.bar_chart)?.setVisibility(View.VISIBLE)
                view?.findViewById<LineChart?>(R.id.line_chart)?.setVisibility(View.GONE)
                view?.findViewById<PieChart?>(R.id.pie_chart)?.setVisibility(View.GONE)
                view?.findViewById<TextView?>(R.id.tvXUnit)?.setVisibility(View.VISIBLE)
                view?.findViewById<TextView?>(R.id.tvYUnit)?.setVisibility(View.VISIBLE)
            }
            ChartTypeEnum.LINE -> {
                view?.findViewById<RelativeLayout?>(R.id.rlBarChart)?.setSelected(false)
                view?.findViewById<TextView?>(R.id.tvBarChart)?.setSelected(false)
                view?.findViewById<RelativeLayout?>(R.id.rlLineChart)?.setSelected(true)
                view?.findViewById<TextView?>(R.id.tvLineChart)?.setSelected(true)
                view?.findViewById<RelativeLayout?>(R.id.rlPieChart)?.setSelected(false)
                view?.findViewById<TextView?>(R.id.tvPieChart)?.setSelected(false)
                view?.findViewById<BarChart?>(R.id.bar_chart)?.setVisibility(View.GONE)
                view?.findViewById<LineChart?>(R.id.line_chart)?.setVisibility(View.VISIBLE)
                view?.findViewById<PieChart?>(R.id.pie_chart)?.setVisibility(View.GONE)
                view?.findViewById<TextView?>(R.id.tvXUnit)?.setVisibility(View.VISIBLE)
                view?.findViewById<TextView?>(R.id.tvYUnit)?.setVisibility(View.VISIBLE)
            }
            ChartTypeEnum.PIE -> {
                view?.findViewById<RelativeLayout?>(R.id.rlBarChart)?.setSelected(false)
                view?.findViewById<TextView?>(R.id.tvBarChart)?.setSelected(false)
                view?.findViewById<RelativeLayout?>(R.id.rlLineChart)?.setSelected(false)
                view?.findViewById<TextView?>(R.id.tvLineChart)?.setSelected(false)
                view?.findViewById<RelativeLayout?>(R.id.rlPieChart)?.setSelected(true)
                view?.findViewById<TextView?>(R.id.tvPieChart)?.setSelected(true)
                view?.findViewById<BarChart?>(R.id.bar_chart)?.setVisibility(View.GONE)
                view?.findViewById<LineChart?>(R.id.line_chart)?.setVisibility(View.GONE)
                view?.findViewById<PieChart?>(R.id.pie_chart)?.setVisibility(View.VISIBLE)
                view?.findViewById<TextView?>(R.id.tvXUnit)?.setVisibility(View.GONE)
                view?.findViewById<TextView?>(R.id.tvYUnit)?.setVisibility(View.GONE)
            }
            else -> {

            }
        }

    }

    /**
     * 刷新图表数据
     */
    fun refreshChartData() {
        // PIE uses the pie request and pieChartResult; any other chartType, null included, uses
        // the line request and lineChartResult, which feeds both the bar and the line chart.
        if (viewModel?.chartType == ChartTypeEnum.PIE) {
            viewModel?.getCustomerChartPie {
                // hasData is only compared with null, so it checks that pieChartResult and its
                // data list exist; whether the list is empty is decided by the size test below. A
                // missing or empty list hides the pie and shows tvEmpty.
                val hasData = viewModel!!.pieChartResult?.data?.isSizeNotZero()
                if (hasData != null) {
                    if (viewModel!!.pieChartResult!!.data.size > 0) {
                        view?.findViewById<PieChart?>(R.id.pie_chart)?.setVisibility(View.VISIBLE)
                        view?.findViewById<TextView?>(R.id.tvEmpty)?.setVisibility(View.GONE)
                        redrawChart()
                    } else {
                        view?.findViewById<PieChart?>(R.id.pie_chart)?.setVisibility(View.GONE)
                        view?.findViewById<TextView?>(R.id.tvEmpty)?.setVisibility(View.VISIBLE)
                    }
                } else {
                    view?.findViewById<PieChart?>(R.id.pie_chart)?.setVisibility(View.GONE)
                    view?.findViewById<TextView?>(R.id.tvEmpty)?.setVisibility(View.VISIBLE)
                }
            }
        } else {
            viewModel?.getCustomerChart {
                // The x unit label is replaced only when the response carries a non-empty axis
                // name; otherwise the previous text stays.
                val xname = viewModel?.lineChartResult?.data?.xAxis?.name
                if (StringUtls.isNotEmpty(xname)) {
                    view?.findViewById<TextView?>(R.id.tvXUnit)
                        ?.setText(StringUtls.getFitString(xname))
                }
                // Same pattern as the pie branch: a missing or empty series list shows tvEmpty and
                // hides whichever of the bar or line chart matches chartType, while a non-empty
                // list shows that chart and redraws.
                val hasData = viewModel!!.lineChartResult?.data?.series?.isSizeNotZero()
                if (hasData != null) {
                    if (viewModel!!.lineChartResult?.data?.series?.size!! > 0) {
                        view?.findViewById<TextView?>(R.id.tvEmpty)?.setVisibility(View.GONE)
                        if (viewModel?.chartType == ChartTypeEnum.BAR) {
                            view?.findViewById<BarChart?>(R.id.bar_chart)?.setVisibility(View.VISIBLE)
                        } else {
                            view?.findViewById<LineChart?>(R.id.line_chart)?.setVisibility(View.VISIBLE)
                        }
                        redrawChart()
                    } else {
                        if (viewModel?.chartType == ChartTypeEnum.BAR) {
                            view?.findViewById<BarChart?>(R.id.bar_chart)?.setVisibility(View.GONE)
                        } else {
                            view?.findViewById<LineChart?>(R.id.line_chart)?.setVisibility(View.GONE)
                        }
                        view?.findViewById<TextView?>(R.id.tvEmpty)?.setVisibility(View.VISIBLE)
                    }
                } else {
                    view?.findViewById<TextView?>(R.id.tvEmpty)?.setVisibility(View.VISIBLE)
                    if (viewModel?.chartType == ChartTypeEnum.BAR) {
                        view?.findViewById<BarChart?>(R.id.bar_chart)?.setVisibility(View.GONE)
                    } else {
                        view?.findViewById<LineChart?>(R.id.line_chart)?.setVisibility(View.GONE)
                    }
                }
            }
        }

    }

    /**
     * 显示指标选择对话框
     */
    private fun showIndexSelectDialog() {
        // The dialog lists viewModel.indexSelects; on confirm the selected items replace
        // viewModel.tags in their order, and that tag index later fixes each series' color slot in
        // redrawChart.
        val dialog = ChartListSelectDialog<ChartIndexSelectResult>(mActivity!!)
        dialog.confirmListener = { selected ->
            viewModel?.tags?.clear()
            selected.forEachIndexed { index, ctci ->
                if (hasTotalItem(selected)) {
                    viewModel?.tags?.add(
                        ChartTagBean(
                            ctci.getDisplayInfo(), ChartConstant.drawable_Legend_Chart[index % 5]
                        )
                    )
                } else {
                    viewModel?.tags?.add(
                        ChartTagBean(
                            ctci.getDisplayInfo(),
                            ChartConstant.drawable_Legend_Pie_Chart[index % 4]
                        )
                    )
                }
            }
            indexAdapter?.notifyDataSetChanged()
            refreshChartData()
        }
        dialog.setData(viewModel?.indexSelects).show()
    }

    /**
     * 清除日期选择状态
     */
    private fun clearDateSelection() {
        // Called before each date refresh so that at most one of the four date buttons ends up
        // selected.
        view?.findViewById<SelectTextView>(R.id.tvThisWeek)?.setSelected(false)
        view?.findViewById<SelectTextView>(R.id.tvThisMonth)?.setSelected(false)
        view?.findViewById<SelectTextView>(R.id.tvThisYear)?.setSelected(false)
        view?.findViewById<SelectTextView>(R.id.tvDefine)?.setSelected(false)
    }

    /**
     * 刷新日期文本
     */
    @SuppressLint("SetTextI18n")
    private fun refreshDateText(it: String?) {
        clearDateSelection()
        // TODAY and YESTERDAY share the week button's highlight, and only CUSTOM shows the modify
        // button. Each known type writes start, 到, then end straight from the model, so a null
        // bound appears as the text null.
        when (it) {
            "TODAY", "YESTERDAY", "THIS_WEEK" -> {
                view?.findViewById<View?>(R.id.tvChooseDateModify)?.setVisibility(View.GONE)
                view?.findViewById<SelectTextView>(R.id.tvThisWeek)?.setSelected(true)
                view?.findViewById<TextView>(R.id.tvChooseDate)
                    ?.setText("${viewModel?.startTime}到${viewModel?.endTime}")
            }
            "THIS_MONTH" -> {
                view?.findViewById<View?>(R.id.tvChooseDateModify)?.setVisibility(View.GONE)
                view?.findViewById<SelectTextView>(R.id.tvThisMonth)?.setSelected(true)
                view?.findViewById<TextView>(R.id.tvChooseDate)
                    ?.setText("${viewModel?.startTime}到${viewModel?.endTime}")
            }
            "THIS_YEAR" -> {
                view?.findViewById<View?>(R.id.tvChooseDateModify)?.setVisibility(View.GONE)
                view?.findViewById<SelectTextView>(R.id.tvThisYear)?.setSelected(true)
                view?.findViewById<TextView>(R.id.tvChooseDate)
                    ?.setText("${viewModel?.startTime}到${viewModel?.endTime}")
            }
            "CUSTOM" -> {
                view?.findViewById<View?>(R.id.tvChooseDateModify)?.setVisibility(View.VISIBLE)
                view?.findViewById<SelectTextView>(R.id.tvDefine)?.setSelected(true)
                view?.findViewById<TextView>(R.id.tvChooseDate)
                    ?.setText("${viewModel?.startTime}到${viewModel?.endTime}")
            }
            else -> {}
        }
    }

    /**
     * 重新绘制图表
     */
    private fun redrawChart() {
        val chartType = viewModel?.chartType
        when {
            // 柱状图、折线图以外都按饼状图绘制
            chartType != ChartTypeEnum.BAR && chartType != ChartTypeEnum.LINE -> {
                // The pie is styled, given the center text from buildCenterText and filled from
                // viewModel.pieCharts, each entry taking the item's value as Float and its name as
                // label.
                val builder = PieData()

                // 设置图表样式
                ChartStyler.stylePieChart(
                    mActivity!!,
                    view?.findViewById<PieChart>(R.id.pie_chart)!!
                )
                val sppannableStringBuilder: SpannableStringBuilder = buildCenterText()
                view?.findViewById<PieChart?>(R.id.pie_chart)
                    ?.setCenterText(sppannableStringBuilder)
                view?.findViewById<PieChart?>(R.id.pie_chart)?.setCenterTextSize(18f)
                val colors = arrayListOf<Int>()
                val entries = arrayListOf<PieEntry>()
                // hasTotalPie is checked for each item; when true the colors cycle through
                // color_Legend_Chart every 5 slices, otherwise through color_Legend_Pie_Chart
                // every 4, so index 5 gets slot 0 in the first case and slot 1 in the second.
                viewModel?.pieCharts?.forEachIndexed { index, pieChartResultData ->
                    if (viewModel?.hasTotalPie() == true) {
                        entries.add(
                            PieEntry(pieChartResultData.value.toFloat(), pieChartResultData.name)
                        )
                        colors.add(
                            ContextCompat.getColor(
                                mActivity!!,
                                ChartConstant.color_Legend_Chart[index % 5]
                            )
                        )
                    } else {
                        entries.add(
                            PieEntry(pieChartResultData.value.toFloat(), pieChartResultData.name)
                        )
                        colors.add(
                            ContextCompat.getColor(
                                mActivity!!,
                                ChartConstant.color_Legend_Pie_Chart[index % 4]
                            )
                        )
                    }
                }
                // 创建 PieDataSet
                val dataSet = PieDataSet(entries, "")
                dataSet.setColors(colors)
                // Value lines start at 80 percent of the slice radius with two segments of 0.4
                // each, and both names and values are drawn outside the slices at the ends of
                // those lines.
                dataSet.setValueLinePart1OffsetPercentage(80F)
                dataSet.setValueLinePart1Length(0.4f)
                dataSet.setValueLinePart2Length(0.4f)
                dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
                // 添加 数据
                builder.addDataSet(dataSet)
                // 设置 数值格式化器
                builder.setValueFormatter(UnitValueFormatter("组"))
                // 设置 字体样式
                builder.setValueTextSize(12f)
                builder.setValueTextColor(
                    ContextCompat.getColor(mActivity!!, R.color.clib_color_666666)
                )
                view?.findViewById<PieChart?>(R.id.pie_chart)?.data = builder
                view?.findViewById<PieChart?>(R.id.pie_chart)?.invalidate()
            }
            chartType == ChartTypeEnum.BAR -> {
                val lineData = BarData()
                // The x-axis is styled with the response's xAxis values before any data set is
                // added.
                ChartStyler.styleBarChart(
                    mActivity!!,
                    view?.findViewById<BarChart>(R.id.bar_chart)!!,
                    viewModel?.lineChartResult?.data?.xAxis?.value
                )
                // For each tag, in tag order, every series whose name equals the tag name becomes
                // one BarDataSet colored from color_Legend_Chart by the tag index cycling every 5;
                // series named by no tag are not drawn.
                viewModel?.tags?.forEachIndexed { index, data ->
                    viewModel?.lineChartResult?.data?.series?.forEach {
                        if (data.tagName == it.name) {
                            val values = arrayListOf<BarEntry>()
                            // Each value sits at its position plus 0.5, so a seven-point series
                            // occupies x = 0.5 through 6.5.
                            it.value.forEachIndexed { index, fl ->
                                values.add(
                                    BarEntry(
                                        index.toFloat() + 0.5f,
                                        fl.toFloat()
                                    )
                                )
                            }
                            val set1 = BarDataSet(values, it.name)
                            set1.setColor(
                                ContextCompat.getColor(
                                    mActivity!!,
                                    ChartConstant.color_Legend_Chart[index % 5]
                                )
                            )
                            set1.setDrawValues(true)
                            set1.setHighlightEnabled(false)
                            set1.setAxisDependency(YAxis.AxisDependency.LEFT)
                            lineData.addDataSet(set1)
                        }
                    }

                }

                // Width comes from the tag count: for 2 to 5 tags count × width is 0.9, and with
                // the 0.1 group space below each group is 1.0 wide, e.g. 3 × 0.30 + 0.1 = 1.0. One
                // tag uses 0.9 alone; six or more, or a null count, fall to 0.33, e.g. 6 × 0.33 +
                // 0.1 = 2.08.
                val count = viewModel?.tags?.size
                lineData.setBarWidth(
                    when (count) {
                        1 -> 0.90f
                        2 -> 0.45f
                        3 -> 0.30f
                        4 -> 0.225f
                        5 -> 0.18f
                        else -> 0.33f
                    }
                )
                // Grouping needs two or more data sets; a tag that matched no series adds none.
                if (lineData.getDataSetCount() >= 2) {
                    // groupBars moves the entries of every set side by side, groups starting at x
                    // = 0 with 0.1 between groups and no space between bars, replacing the 0.5
                    // offsets set above.
                    lineData.groupBars(
                        0.0f,
                        0.1f * 1,
                        0.0f
                    )
                }
                // The axis maximum is the largest entry x plus 0.5, e.g. ungrouped entries ending
                // at 6.5 give 7.0; fixed extra offsets of 20 bottom, 30 right and 10 left are
                // applied before the data is set.
                view?.findViewById<BarChart?>(R.id.bar_chart)?.xAxis
                    ?.setAxisMaximum(lineData.getXMax().toFloat() + 0.5f)
                view?.findViewById<BarChart?>(R.id.bar_chart)?.setExtraBottomOffset(20f)
                view?.findViewById<BarChart?>(R.id.bar_chart)?.setExtraRightOffset(30f)
                view?.findViewById<BarChart?>(R.id.bar_chart)?.setExtraLeftOffset(10f)
                view?.findViewById<BarChart?>(R.id.bar_chart)?.setData(lineData)
                view?.findViewById<BarChart?>(R.id.bar_chart)?.invalidate()
            }
            else -> {
                val lineData = LineData()
                ChartStyler.styleLineChart(
                    mActivity!!,
                    view?.findViewById<LineChart>(R.id.line_chart)!!,
                    viewModel?.lineChartResult?.data?.xAxis?.value
                )
                // Same tag-to-series matching as the bar branch, one LineDataSet per match,
                // colored from color_Legend_Chart by tag index cycling every 5.
                viewModel?.tags?.forEachIndexed { index, data ->
                    viewModel?.lineChartResult?.data?.series?.forEach {
                        if (data.tagName == it.name) {
                            val values = arrayListOf<Entry>()
                            it.value.forEachIndexed { index, fl ->
                                values.add(
                                    Entry().apply {
                                        setX(index.toFloat() + 0.5f)
                                        setY(fl.toFloat())
                                    }
                                )
                            }
                            // 线条
                            val set1 = LineDataSet(values, it.name)
                            set1.setColor(
                                ContextCompat.getColor(
                                    mActivity!!,
                                    ChartConstant.color_Legend_Chart[index % 5]
                                )
                            )
                            // Lines are 2 wide, drawn as straight segments without point circles,
                            // with values shown and highlighting off.
                            set1.setLineWidth(2f)
                            set1.setDrawCircles(false)
                            set1.setHighlightEnabled(false)
                            set1.setMode(LineDataSet.Mode.LINEAR)
                            set1.setCubicIntensity(0.2f)
                            set1.setDrawValues(true)
                            set1.setAxisDependency(YAxis.AxisDependency.LEFT)
                            lineData.addDataSet(set1)
                        }
                    }

                }

                // Entries start at 0.5, so the axis ends half a step past the last point, e.g. 7.0
                // for a seven-point series.
                view?.findViewById<LineChart?>(R.id.line_chart)?.xAxis
                    ?.setAxisMaximum(lineData.getXMax().toFloat() + 0.5f)
                view?.findViewById<LineChart?>(R.id.line_chart)?.setExtraBottomOffset(20f)
                view?.findViewById<LineChart?>(R.id.line_chart)?.setExtraRightOffset(30f)
                view?.findViewById<LineChart?>(R.id.line_chart)?.setExtraLeftOffset(10f)
                view?.findViewById<LineChart?>(R.id.line_chart)?.setData(lineData)
                view?.findViewById<LineChart?>(R.id.line_chart)?.invalidate()
            }
        }

    }

    override fun isPage(): Boolean {
        return true
    }

    override fun isRefresh(): Boolean {
        return true
    }
}
