// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.components.ComponentBase), written
// for this project: what every chart component has (on/off, offsets, text size and colour).
package com.github.mikephil.charting.components

import android.graphics.Color
import android.graphics.Typeface
import com.github.mikephil.charting.utils.Utils

abstract class ComponentBase {
    var isEnabled = true
    protected var mXOffset = Utils.convertDpToPixel(5f)
    protected var mYOffset = Utils.convertDpToPixel(5f)
    protected var mTextSize = Utils.convertDpToPixel(10f)
    protected var mTextColor = Color.BLACK
    protected var mTypeface: Typeface? = null

    fun getXOffset(): Float = mXOffset
    fun setXOffset(xOffset: Float) {
        mXOffset = Utils.convertDpToPixel(xOffset)
    }

    fun getYOffset(): Float = mYOffset
    fun setYOffset(yOffset: Float) {
        mYOffset = Utils.convertDpToPixel(yOffset)
    }

    fun getTextSize(): Float = mTextSize

    /** Text size in dp, between 6 and 24. */
    fun setTextSize(size: Float) {
        mTextSize = Utils.convertDpToPixel(size.coerceIn(6f, 24f))
    }

    fun getTextColor(): Int = mTextColor
    fun setTextColor(color: Int) {
        mTextColor = color
    }

    fun getTypeface(): Typeface? = mTypeface
    fun setTypeface(typeface: Typeface?) {
        mTypeface = typeface
    }
}
