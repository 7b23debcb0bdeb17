package com.lorlatra.commonlibrary.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

/**
 * 带白色描边的圆形图片（小程序码、头像）。布局里设置了 civ_border_width 时以布局为准。
 */
class CircleImageBorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CircleImageView(context, attrs, defStyle) {

    init {
        if (borderWidth == 0) {
            borderWidth = (2 * context.resources.displayMetrics.density + 0.5f).toInt()
            borderColor = Color.WHITE
        }
    }
}
