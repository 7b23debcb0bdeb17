package com.lorlatra.commonlibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * 带清除按钮的输入框：有焦点且有内容时在右侧画一个 ×，点它清空内容。
 */
class ClearableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val density = context.resources.displayMetrics.density
    private val clearSize = (18 * density).toInt()
    private val clearBounds = Rect()
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#CCCCCC") }
    private val crossPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 1.5f * density
        strokeCap = Paint.Cap.ROUND
    }

    init {
        setPadding(paddingLeft, paddingTop, paddingRight + clearSize + (8 * density).toInt(), paddingBottom)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                invalidate()
            }
        })
    }

    /** 是否显示清除按钮 */
    fun isClearVisible(): Boolean = isFocused && !text.isNullOrEmpty() && isEnabled

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isClearVisible()) return
        val right = width - (paddingRight - clearSize) + scrollX - (4 * density).toInt()
        val cy = height / 2
        clearBounds.set(right - clearSize, cy - clearSize / 2, right, cy + clearSize / 2)
        val r = clearSize / 2f
        canvas.drawCircle(clearBounds.exactCenterX(), clearBounds.exactCenterY(), r, circlePaint)
        val d = r / 2.2f
        canvas.drawLine(clearBounds.exactCenterX() - d, clearBounds.exactCenterY() - d, clearBounds.exactCenterX() + d, clearBounds.exactCenterY() + d, crossPaint)
        canvas.drawLine(clearBounds.exactCenterX() + d, clearBounds.exactCenterY() - d, clearBounds.exactCenterX() - d, clearBounds.exactCenterY() + d, crossPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && isClearVisible()) {
            val x = event.x.toInt() + scrollX
            val y = event.y.toInt()
            if (x >= clearBounds.left - clearSize / 2 && x <= clearBounds.right + clearSize / 2 && y >= 0 && y <= height) {
                setText("")
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        invalidate()
    }
}
