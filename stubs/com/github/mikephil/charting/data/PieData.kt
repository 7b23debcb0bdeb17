// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data.PieData), written for this
// project: the one slice set of a PieChart.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet

class PieData(vararg dataSets: IPieDataSet) : ChartData<IPieDataSet>(*dataSets) {

    fun getDataSet(): IPieDataSet? = getDataSetByIndex(0)

    /** Sum of all slice values. */
    fun getYValueSum(): Float {
        val set = getDataSet() ?: return 0f
        var sum = 0f
        for (i in 0 until set.getEntryCount()) sum += set.getEntryForIndex(i).getY()
        return sum
    }
}
