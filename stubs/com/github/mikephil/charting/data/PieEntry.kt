// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data.PieEntry), written for this
// project: one slice (value and label).
package com.github.mikephil.charting.data

open class PieEntry @JvmOverloads constructor(value: Float, var label: String? = null) : Entry(0f, value) {
    val value: Float get() = getY()
}
