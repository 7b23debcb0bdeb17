/*
 * Applies one shared look to the daily-report bar, line and pie charts built with MPAndroidChart.
 * The bar and line stylers run the same sequence: chart-wide flags, then a ChartXAxisRenderer
 * built from the chart's own viewport handler, x axis and left-axis transformer, then the right
 * axis is hidden and setupYAxis and setupXAxis finish the left and bottom axes. The string list
 * passed in sets the size of the x axis and also feeds its DayLabelFormatter, so it is read as one
 * label per x index starting at 0. The pie styler shares only the no-data text, logging,
 * description and background settings.
 */
package com.renbevo.modulecoredaily.chart.style

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.ui.activity.chart.ChartXAxisRenderer
import com.renbevo.modulecoredaily.ui.activity.chart.DayLabelFormatter

object ChartStyler {

    /**
     * With granularity 1 the axis steps in whole indices. A non-null list sets the maximum to its
     * last index and asks for one label per entry: 7 day names give a maximum of 6 and 7 labels. A
     * null list leaves range and count at the chart defaults, and an empty list gives a maximum of
     * -1 and a label count of 0.
     */
    private fun setupXAxis(context: Context, axis: XAxis, list: List<String>?) {
        axis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawAxisLine(true)
            setXOffset(10f)
            setGranularity(1f)
            setTextColor(ContextCompat.getColor(context, R.color.clib_black_333333))
            setTextSize(12f)
            list?.let {
                setAxisMaximum(it.lastIndex.toFloat())
                setLabelCount(it.size)
            }
            setCenterAxisLabels(true)
            setDrawGridLines(false)
            // The formatter gets the same list that sized the axis, so the labels and the index
            // range stay in step.
            valueFormatter = DayLabelFormatter().apply {
                setList(list)
            }
        }
    }

    /**
     * Labels sit inside the plot and are pulled left by the negative offset. The range starts at 0
     * with five labels and 15 percent headroom above the top value, drawn over dashed grid lines.
     */
    private fun setupYAxis(context: Context, axis: YAxis) {
        axis.apply {
            setTextSize(12f)
            setTextColor(ContextCompat.getColor(context, R.color.black_333))
            setXOffset(-15f)
            setDrawLabels(true)
            setDrawAxisLine(false)
            setAxisMinimum(0f)
            setLabelCount(5)
            setSpaceTop(15f)
            enableGridDashedLine(5f, 4f, 0f)
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        }
    }

    /**
     * 柱状图
     */
    fun styleBarChart(context: Context, barChart: BarChart, list: List<String>?) {
        barChart.setNoDataText("暂无数据")
        barChart.setLogEnabled(LogUtil.debug)
        barChart.description.isEnabled = false
        barChart.setBackgroundColor(Color.WHITE)
        barChart.setDrawGridBackground(false)
        barChart.isHighlightPerTapEnabled = false
        barChart.setPinchZoom(false) // 设置x轴和y轴能否同时缩放。默认是否
        // The left-axis transformer is used because the right axis is disabled below, so the left
        // axis is the only one mapping values to pixels.
        val transformer = barChart.getTransformer(YAxis.AxisDependency.LEFT)
        barChart.setXAxisRenderer(
            ChartXAxisRenderer(
                barChart.viewPortHandler,
                barChart.xAxis, transformer
            )
        )
        barChart.setScaleEnabled(true)
        barChart.setDrawValueAboveBar(true)
        val legend = barChart.legend
        legend.isEnabled = false
        barChart.extraBottomOffset = 15f
        val xAxis = barChart.xAxis
        val rightAxis = barChart.axisRight
        rightAxis.isEnabled = false // 隐藏右边 的坐标轴
        val leftAxis = barChart.axisLeft
        setupYAxis(context, leftAxis)
        setupXAxis(context, xAxis, list)
    }

    /**
     * 折线图
     */
    fun styleLineChart(context: Context, lineChart: LineChart, list: List<String>?) {
        lineChart.setNoDataText("暂无数据")
        lineChart.setLogEnabled(LogUtil.debug)
        lineChart.description.isEnabled = false
        lineChart.setBackgroundColor(Color.WHITE)
        lineChart.setDrawGridBackground(false)
        lineChart.setPinchZoom(false) // 设置x轴和y轴能否同时缩放。默认是否
        lineChart.isHighlightPerTapEnabled = false
        val transformer = lineChart.getTransformer(YAxis.AxisDependency.LEFT)
        lineChart.setXAxisRenderer(
            ChartXAxisRenderer(
                lineChart.viewPortHandler,
                lineChart.xAxis, transformer
            )
        )
        lineChart.setScaleEnabled(true)
        val legend = lineChart.legend
        legend.isEnabled = false
        lineChart.extraBottomOffset = 15f
        val xAxis = lineChart.xAxis
        val rightAxis = lineChart.axisRight
        rightAxis.isEnabled = false // 隐藏右边 的坐标轴
        val leftAxis = lineChart.axisLeft
        setupYAxis(context, leftAxis)
        setupXAxis(context, xAxis, list)
        // Adds half an index of padding before the first point. With a first entry at x 0 the axis
        // starts at -0.5, so that point is not drawn on the left edge.
        xAxis.setSpaceMin(0.5f)
    }

    /**
     * 饼图
     */
    fun stylePieChart(context: Context, pieChart: PieChart) {
        pieChart.setNoDataText("暂无数据")
        pieChart.setLogEnabled(LogUtil.debug)
        pieChart.description.isEnabled = false
        pieChart.setBackgroundColor(Color.WHITE) // 设置饼状图背景色
        pieChart.setUsePercentValues(true) //使用百分比
        // This call sets all four extra offsets, bottom included. The extraBottomOffset of 15
        // further down must stay after it, or it is reset to 0.
        pieChart.setExtraOffsets(32f, 0f, 32f, 0f)
        pieChart.isDrawHoleEnabled = true//中间空显示部分


        pieChart.setHoleColor(Color.WHITE)//设置空显示部分颜色

        pieChart.setTransparentCircleColor(Color.WHITE)//设置透明圆环颜色

        pieChart.setTransparentCircleAlpha(110)//设置透明圆环透明度

        pieChart.holeRadius = 45f //饼状图中间 空显示部分 半径

        pieChart.transparentCircleRadius = 50f//设置透明圆环半径

        pieChart.setDrawCenterText(true) //饼状图中心 是否显示文本
        pieChart.isRotationEnabled = true//是否可以被手动旋转
        pieChart.isHighlightPerTapEnabled = false//每次点击饼图之后 是否有高亮显示选中部分


        pieChart.setDrawEntryLabels(true)//饼状图上 类型名称 显示

        pieChart.setEntryLabelColor(ContextCompat.getColor(context, R.color.clib_color_333333))

        val legend = pieChart.legend
        legend.isEnabled = false // 是否显示 Legend 部分指示
        pieChart.extraBottomOffset = 15f

    }


}
