// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.formatter.DefaultValueFormatter),
// written for this project: data values as numbers with a fixed count of decimals.
package com.github.mikephil.charting.formatter

import java.text.DecimalFormat

open class DefaultValueFormatter(digits: Int) : ValueFormatter() {
    private val format = DecimalFormat("###,###,###,##0" + if (digits > 0) "." + "0".repeat(digits) else "")

    override fun getFormattedValue(value: Float): String = format.format(value.toDouble())
}
