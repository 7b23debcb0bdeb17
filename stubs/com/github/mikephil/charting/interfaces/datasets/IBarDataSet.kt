// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.interfaces.datasets.IBarDataSet),
// written for this project.
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.data.BarEntry

interface IBarDataSet : IDataSet<BarEntry>
