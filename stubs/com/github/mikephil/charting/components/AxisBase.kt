// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.components.AxisBase), written for
// this project: an axis' range (from the data, or fixed by setAxisMinimum/Maximum), its labels
// (count, granularity, centring, formatter) and which lines it draws.
package com.github.mikephil.charting.components

import android.graphics.DashPathEffect
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.Utils
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

abstract class AxisBase : ComponentBase() {

    private var customFormatter: ValueFormatter? = null

    /** Formats the axis labels; a plain number formatter unless one is set. */
    var valueFormatter: ValueFormatter?
        get() = customFormatter ?: DefaultAxisValueFormatter(mDecimals)
        set(value) {
            customFormatter = value
        }

    @JvmField
    var mEntries = FloatArray(0)

    @JvmField
    var mCenteredEntries = FloatArray(0)

    @JvmField
    var mEntryCount = 0

    @JvmField
    var mDecimals = 0

    @JvmField
    var mAxisMinimum = 0f

    @JvmField
    var mAxisMaximum = 0f

    @JvmField
    var mAxisRange = 0f

    protected var mLabelCount = 6
    protected var mForceLabels = false
    protected var mGranularity = 1f
    protected var mGranularityEnabled = false
    protected var mCenterAxisLabels = false
    protected var mDrawAxisLine = true
    protected var mDrawGridLines = true
    protected var mDrawLabels = true
    protected var mCustomAxisMin = false
    protected var mCustomAxisMax = false
    protected var mSpaceMin = 0f
    protected var mSpaceMax = 0f
    protected var mGridDashPathEffect: DashPathEffect? = null
    /**
     * Both colours start as a light grey here, while the library's AxisBase starts the grid and
     * axis line colours at Color.GRAY.
     */
    protected var mGridColor = 0xFFA0A0A0.toInt()
    protected var mAxisLineColor = 0xFFA0A0A0.toInt()

    fun setAxisMaximum(max: Float) {
        mCustomAxisMax = true
        mAxisMaximum = max
        mAxisRange = abs(mAxisMaximum - mAxisMinimum)
    }

    fun setAxisMinimum(min: Float) {
        mCustomAxisMin = true
        mAxisMinimum = min
        mAxisRange = abs(mAxisMaximum - mAxisMinimum)
    }

    fun resetAxisMaximum() {
        mCustomAxisMax = false
    }

    fun resetAxisMinimum() {
        mCustomAxisMin = false
    }

    fun getAxisMaximum(): Float = mAxisMaximum
    fun getAxisMinimum(): Float = mAxisMinimum

    fun setLabelCount(count: Int) {
        mLabelCount = count.coerceIn(2, 25)
        mForceLabels = false
    }

    fun setLabelCount(count: Int, force: Boolean) {
        setLabelCount(count)
        mForceLabels = force
    }

    fun getLabelCount(): Int = mLabelCount

    fun setGranularity(granularity: Float) {
        mGranularity = granularity
        mGranularityEnabled = true
    }

    fun setGranularityEnabled(enabled: Boolean) {
        mGranularityEnabled = enabled
    }

    fun setCenterAxisLabels(enabled: Boolean) {
        mCenterAxisLabels = enabled
    }

    fun isCenterAxisLabelsEnabled(): Boolean = mCenterAxisLabels && mEntryCount > 0

    fun setDrawAxisLine(enabled: Boolean) {
        mDrawAxisLine = enabled
    }

    fun isDrawAxisLineEnabled(): Boolean = mDrawAxisLine

    fun setDrawGridLines(enabled: Boolean) {
        mDrawGridLines = enabled
    }

    fun isDrawGridLinesEnabled(): Boolean = mDrawGridLines

    fun setDrawLabels(enabled: Boolean) {
        mDrawLabels = enabled
    }

    fun isDrawLabelsEnabled(): Boolean = mDrawLabels

    fun setSpaceMin(space: Float) {
        mSpaceMin = space
    }

    fun setSpaceMax(space: Float) {
        mSpaceMax = space
    }

    fun setGridColor(color: Int) {
        mGridColor = color
    }

    fun getGridColor(): Int = mGridColor

    fun setAxisLineColor(color: Int) {
        mAxisLineColor = color
    }

    fun getAxisLineColor(): Int = mAxisLineColor

    /** Draws the grid lines dashed: [lineLength] on, [spaceLength] off (dp), starting at [phase]. */
    fun enableGridDashedLine(lineLength: Float, spaceLength: Float, phase: Float) {
        // Converts both lengths from dp to pixels, unlike the library's AxisBase, which passes
        // them to DashPathEffect unchanged.
        mGridDashPathEffect = DashPathEffect(
            floatArrayOf(Utils.convertDpToPixel(lineLength), Utils.convertDpToPixel(spaceLength)), phase
        )
    }

    fun disableGridDashedLine() {
        mGridDashPathEffect = null
    }

    fun getGridDashPathEffect(): DashPathEffect? = mGridDashPathEffect

    /** The label of entry [index], through the formatter. */
    fun getFormattedLabel(index: Int): String =
        if (index < 0 || index >= mEntries.size) "" else valueFormatter?.getAxisLabel(mEntries[index], this) ?: ""

    /** Sets the range from the data's [dataMin]..[dataMax], unless fixed. */
    open fun calculate(dataMin: Float, dataMax: Float) {
        var min = if (mCustomAxisMin) mAxisMinimum else dataMin - mSpaceMin
        var max = if (mCustomAxisMax) mAxisMaximum else dataMax + mSpaceMax
        if (abs(max - min) == 0f) {
            max += 1f
            min -= 1f
        }
        mAxisMinimum = min
        mAxisMaximum = max
        mAxisRange = abs(max - min)
    }

    /** Works out the label values between the axis minimum and maximum. */
    fun computeAxisValues() {
        // The library does this in AxisRenderer.computeAxisValues, not on the axis; here mEntries
        // stay empty until this is called.
        val min = mAxisMinimum
        val max = mAxisMaximum
        val labelCount = mLabelCount
        val range = abs(max - min).toDouble()
        if (labelCount == 0 || range <= 0 || range.isInfinite()) {
            mEntries = FloatArray(0)
            mCenteredEntries = FloatArray(0)
            mEntryCount = 0
            return
        }
        val rawInterval = range / labelCount
        var interval = Utils.roundToNextSignificant(rawInterval).toDouble()
        if (mGranularityEnabled && interval < mGranularity) interval = mGranularity.toDouble()
        val magnitude = Utils.roundToNextSignificant(10.0.pow(log10(interval).toInt().toDouble())).toDouble()
        if (magnitude > 0 && (interval / magnitude).toInt() > 5) interval = floor(10 * magnitude)

        val values = ArrayList<Float>()
        if (mForceLabels) {
            // The library also takes this step as the interval for mDecimals and the centring
            // offset; here those keep the rounded interval from above.
            val step = range / (labelCount - 1)
            for (i in 0 until labelCount) values.add((min + i * step).toFloat())
        } else if (interval > 0) {
            var first = ceil(min / interval) * interval
            if (mCenterAxisLabels) first -= interval
            val last = floor(max / interval) * interval
            var f = first
            // Stops after 100 values; the library's label loop has no such limit.
            while (f <= last + interval * 1e-6 && values.size < 100) {
                values.add(if (f == 0.0) 0f else f.toFloat())
                f += interval
            }
        }
        mEntries = values.toFloatArray()
        mEntryCount = mEntries.size
        mDecimals = if (interval < 1) ceil(-log10(interval)).toInt() else 0
        mCenteredEntries = if (mCenterAxisLabels) {
            FloatArray(mEntryCount) { mEntries[it] + interval.toFloat() / 2f }
        } else {
            mEntries
        }
    }
}
