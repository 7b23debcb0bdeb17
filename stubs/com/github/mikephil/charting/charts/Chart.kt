// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.charts.Chart), written for this
// project: the base chart view. It keeps the data, the description and legend, the extra offsets
// around the content, and draws the no-data text when there is nothing to show. Offsets and data
// can be set as properties or through their setters, as on the library's Java class.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

abstract class Chart<T : ChartData<out IDataSet<out Entry>>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    protected var mData: T? = null
    protected var mLogEnabled = false
    protected var mNoDataText = "No chart data available."
    protected val mInfoPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(247, 189, 51)
        textAlign = Paint.Align.CENTER
        textSize = Utils.convertDpToPixel(12f)
    }
    protected val mDescPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.RIGHT }
    protected var mDrawMarkers = true

    val description = Description()
    /**
     * Only held for its settings: this stub never draws the legend, while MPAndroidChart draws it
     * and reserves space for it.
     */
    val legend = Legend()
    val viewPortHandler = ViewPortHandler()
    /**
     * Only stored; this stub handles no taps and highlights nothing, unlike MPAndroidChart.
     */
    var isHighlightPerTapEnabled = true

    var data: T?
        get() = mData
        @JvmName("assignData") set(value) = setData(value)

    /** Extra space around the content in dp. */
    var extraTopOffset = 0f
        @JvmName("extraTopOffsetValue") get
        @JvmName("assignExtraTopOffset") set
    var extraBottomOffset = 0f
        @JvmName("extraBottomOffsetValue") get
        @JvmName("assignExtraBottomOffset") set
    var extraLeftOffset = 0f
        @JvmName("extraLeftOffsetValue") get
        @JvmName("assignExtraLeftOffset") set
    var extraRightOffset = 0f
        @JvmName("extraRightOffsetValue") get
        @JvmName("assignExtraRightOffset") set

    init {
        setWillNotDraw(false)
    }

    open fun setData(data: T?) {
        mData = data
        data?.notifyDataChanged()
        if (mLogEnabled) Log.i(LOG_TAG, "Data set: ${data?.getDataSetCount() ?: 0} sets, ${data?.getEntryCount() ?: 0} entries")
        invalidate()
    }

    fun clear() {
        mData = null
        invalidate()
    }

    fun setExtraTopOffset(offset: Float) {
        extraTopOffset = offset
    }

    fun setExtraBottomOffset(offset: Float) {
        extraBottomOffset = offset
    }

    fun setExtraLeftOffset(offset: Float) {
        extraLeftOffset = offset
    }

    fun setExtraRightOffset(offset: Float) {
        extraRightOffset = offset
    }

    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        extraLeftOffset = left
        extraTopOffset = top
        extraRightOffset = right
        extraBottomOffset = bottom
    }

    fun setNoDataText(text: String?) {
        mNoDataText = text ?: ""
    }

    fun setNoDataTextColor(color: Int) {
        mInfoPaint.color = color
    }

    fun setLogEnabled(enabled: Boolean) {
        mLogEnabled = enabled
    }

    fun setDrawMarkers(enabled: Boolean) {
        mDrawMarkers = enabled
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        viewPortHandler.setChartDimens(w.toFloat(), h.toFloat())
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) getChildAt(i).layout(l, t, r, b)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = mData
        // Data with no entries also counts as no data here, while MPAndroidChart shows the no-data
        // text only when the data is null.
        if (data == null || data.getEntryCount() == 0) {
            if (mNoDataText.isNotEmpty()) {
                canvas.drawText(mNoDataText, width / 2f, height / 2f, mInfoPaint)
            }
            return
        }
        viewPortHandler.setChartDimens(width.toFloat(), height.toFloat())
        drawChart(canvas, data)
        drawDescription(canvas)
    }

    /** Draws [data] into the view. */
    protected abstract fun drawChart(canvas: Canvas, data: T)

    private fun drawDescription(canvas: Canvas) {
        val text = description.text
        if (!description.isEnabled || text.isNullOrEmpty()) return
        mDescPaint.textSize = description.getTextSize()
        mDescPaint.color = description.getTextColor()
        canvas.drawText(
            text, width - description.getXOffset() - paddingRight,
            height - description.getYOffset() - paddingBottom, mDescPaint
        )
    }

    companion object {
        const val LOG_TAG = "MPAndroidChart"
    }
}
