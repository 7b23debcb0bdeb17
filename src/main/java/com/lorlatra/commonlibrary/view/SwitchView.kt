package com.lorlatra.commonlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * On/off switch. A tap asks the OnStateChangedListener (toggleToOn when off, toggleToOff when on);
 * the listener applies the change with toggleSwitch. Without a listener a tap flips the state
 * itself.
 */
class SwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnStateChangedListener {
        fun toggleToOn(view: SwitchView?)
        fun toggleToOff(view: SwitchView?)
    }

    private var opened = false
    private var listener: OnStateChangedListener? = null

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val track = RectF()

    init {
        isClickable = true
        setOnClickListener {
            val l = listener
            when {
                l == null -> toggleSwitch(!opened)
                opened -> l.toggleToOff(this)
                else -> l.toggleToOn(this)
            }
        }
    }

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        this.listener = listener
    }

    fun isOpened(): Boolean = opened

    fun setOpened(isOpened: Boolean) = toggleSwitch(isOpened)

    fun toggleSwitch(isOpened: Boolean) {
        if (opened == isOpened) return
        opened = isOpened
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        if (w <= 0 || h <= 0) return
        track.set(paddingLeft.toFloat(), paddingTop.toFloat(), paddingLeft + w, paddingTop + h)
        trackPaint.color = if (opened) Color.parseColor("#4A6DDB") else Color.parseColor("#DDDDDD")
        canvas.drawRoundRect(track, h / 2, h / 2, trackPaint)
        val inset = h * 0.1f
        val radius = h / 2 - inset
        val cx = if (opened) track.right - inset - radius else track.left + inset + radius
        canvas.drawCircle(cx, track.centerY(), radius, thumbPaint)
    }
}
