// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data.BarEntry), written for this
// project: one bar (x position, height).
package com.github.mikephil.charting.data

open class BarEntry(x: Float, y: Float) : Entry(x, y)
