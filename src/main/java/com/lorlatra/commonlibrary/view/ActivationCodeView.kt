package com.lorlatra.commonlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 验证码输入：codeLength 位数字，每位一个下划线格子；输满时回调 setInputCompleteListener。
 */
class ActivationCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var codeLength = 4
        set(value) {
            field = value
            filters = arrayOf(InputFilter.LengthFilter(value))
            invalidate()
        }

    private var inputCompleteListener: ((String) -> Unit)? = null
    private val density = context.resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#CCCCCC")
        strokeWidth = density
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textAlign = Paint.Align.CENTER
    }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(codeLength))
        isCursorVisible = false
        setTextColor(Color.TRANSPARENT)
        background = null
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                invalidate()
                val input = s?.toString() ?: ""
                if (input.length == codeLength) inputCompleteListener?.invoke(input)
            }
        })
    }

    fun setInputCompleteListener(listener: (String) -> Unit) {
        inputCompleteListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val cell = width.toFloat() / codeLength
        val gap = 8 * density
        textPaint.textSize = textSize
        val input = text?.toString() ?: ""
        val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2
        for (i in 0 until codeLength) {
            val left = i * cell + gap / 2
            val right = (i + 1) * cell - gap / 2
            linePaint.color = if (i == input.length && isFocused) Color.parseColor("#4A6DDB") else Color.parseColor("#CCCCCC")
            canvas.drawLine(left, height - density, right, height - density, linePaint)
            if (i < input.length) canvas.drawText(input[i].toString(), (left + right) / 2, baseline, textPaint)
        }
    }
}
