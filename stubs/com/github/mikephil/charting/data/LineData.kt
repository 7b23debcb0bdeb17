// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data.LineData), written for this
// project: the line series of a LineChart.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class LineData(vararg dataSets: ILineDataSet) : ChartData<ILineDataSet>(*dataSets)
