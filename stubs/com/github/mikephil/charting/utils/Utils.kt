// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.utils.Utils), written for this
// project: dp conversion and the number rounding the axes use.
package com.github.mikephil.charting.utils

import android.content.res.Resources
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.log10
import kotlin.math.pow

object Utils {

    @JvmStatic
    fun convertDpToPixel(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    /** [number] rounded to one significant digit, e.g. 0.3456 -> 0.3 and 456 -> 500. */
    @JvmStatic
    fun roundToNextSignificant(number: Double): Float {
        if (number.isInfinite() || number.isNaN() || number == 0.0) return 0f
        val d = ceil(log10(if (number < 0) -number else number))
        val pw = 1 - d.toInt()
        val magnitude = 10.0.pow(pw)
        val shifted = Math.round(number * magnitude)
        return (shifted / magnitude).toFloat()
    }

    @JvmStatic
    fun isZero(value: Float): Boolean = abs(value) < 1e-6f
}
