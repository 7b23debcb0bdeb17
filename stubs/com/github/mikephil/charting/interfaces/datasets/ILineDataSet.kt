// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.interfaces.datasets.ILineDataSet),
// written for this project.
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.data.Entry

interface ILineDataSet : IDataSet<Entry> {
    fun getLineWidth(): Float
    fun isDrawCirclesEnabled(): Boolean
}
