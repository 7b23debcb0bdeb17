// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.interfaces.datasets.IPieDataSet),
// written for this project.
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.data.PieEntry

interface IPieDataSet : IDataSet<PieEntry>
