package com.lorlatra.commonlibrary.utils

import android.content.Context
import android.util.TypedValue

/**
 * dp/sp 与像素换算（按屏幕密度）。context 为空时按密度 1 计算。
 */
object DensityUtils {

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        val density = context?.resources?.displayMetrics?.density ?: 1f
        return (dp * density + 0.5f).toInt()
    }

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun sp2px(context: Context?, sp: Float): Float {
        val metrics = context?.resources?.displayMetrics ?: return sp
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics)
    }
}
