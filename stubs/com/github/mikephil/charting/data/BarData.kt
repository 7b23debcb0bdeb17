// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data.BarData), written for this
// project: the bar series of a BarChart, their bar width (in x units) and grouping of the series'
// bars side by side.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class BarData(vararg dataSets: IBarDataSet) : ChartData<IBarDataSet>(*dataSets) {

    private var barWidth = 0.85f

    fun setBarWidth(width: Float) {
        barWidth = width
    }

    fun getBarWidth(): Float = barWidth

    /** Width one group of bars takes on the x axis. */
    fun getGroupWidth(groupSpace: Float, barSpace: Float): Float =
        mDataSets.size * (barWidth + barSpace) + groupSpace

    /**
     * Puts the i-th bar of every series side by side, group after group from [fromX]: each group
     * is the series' bars ([barSpace] apart) with [groupSpace] shared around them. Needs two or
     * more series.
     */
    fun groupBars(fromX: Float, groupSpace: Float, barSpace: Float) {
        if (mDataSets.size <= 1) {
            throw RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.")
        }
        val maxEntryCount = mDataSets.maxOf { it.getEntryCount() }
        val groupSpaceHalf = groupSpace / 2f
        val barSpaceHalf = barSpace / 2f
        val barWidthHalf = barWidth / 2f
        val interval = getGroupWidth(groupSpace, barSpace)
        var x = fromX
        for (i in 0 until maxEntryCount) {
            val start = x
            x += groupSpaceHalf
            for (set in mDataSets) {
                x += barSpaceHalf + barWidthHalf
                if (i < set.getEntryCount()) set.getEntryForIndex(i).setX(x)
                x += barWidthHalf + barSpaceHalf
            }
            x += groupSpaceHalf
            val diff = interval - (x - start)
            if (diff != 0f) x += diff
        }
        notifyDataChanged()
    }
}
