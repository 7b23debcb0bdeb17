// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.formatter.DefaultAxisValueFormatter),
// written for this project: axis labels as numbers with a fixed count of decimals.
package com.github.mikephil.charting.formatter

import java.text.DecimalFormat

open class DefaultAxisValueFormatter(digits: Int) : ValueFormatter() {
    private val format = DecimalFormat("###,###,###,##0" + if (digits > 0) "." + "0".repeat(digits) else "")

    override fun getFormattedValue(value: Float): String = format.format(value.toDouble())
}
