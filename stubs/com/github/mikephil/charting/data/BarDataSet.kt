// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data.BarDataSet), written for this
// project: a series of bars.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

open class BarDataSet(values: List<BarEntry>?, label: String?) : DataSet<BarEntry>(values, label), IBarDataSet
