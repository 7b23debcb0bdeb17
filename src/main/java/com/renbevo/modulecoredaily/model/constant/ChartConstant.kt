/*
 * Holds legend color and tag-drawable resource arrays for the charts. Each pie array is its
 * general counterpart without the first entry, and each color array is index-aligned with the
 * drawable array of the same kind.
 */
package com.renbevo.modulecoredaily.model.constant

import com.renbevo.modulecoredaily.R

object ChartConstant {

    /**
     * 图例 arr
     */
    val color_Legend_Chart: Array<Int> = arrayOf(
        R.color.clib_color_5e99ff,
        R.color.clib_color_fe8a66,
        R.color.clib_color_69d960,
        R.color.clib_color_ffd74c,
        R.color.clib_color_58d8e2
    )


    /**
     * 饼图 图例
     * bg tag
     */
    val color_Legend_Pie_Chart: Array<Int> = arrayOf(
        R.color.clib_color_fe8a66,
        R.color.clib_color_69d960,
        R.color.clib_color_ffd74c,
        R.color.clib_color_58d8e2
    )


    /**
     * Index i here pairs with index i of color_Legend_Chart, so when adding a color, keep both
     * arrays the same length and order.
     */
    val drawable_Legend_Chart = arrayOf(
        R.drawable.daily_shape_tag_5e99ff,
        R.drawable.daily_shape_tag_fe8a66,
        R.drawable.daily_shape_tag_69d960,
        R.drawable.daily_shape_tag_ffd74c,
        R.drawable.daily_shape_tag_58d8e2
    )


    /**
     * Pairs index by index with color_Legend_Pie_Chart in the same way.
     */
    val drawable_Legend_Pie_Chart = arrayOf(
        R.drawable.daily_shape_tag_fe8a66,
        R.drawable.daily_shape_tag_69d960,
        R.drawable.daily_shape_tag_ffd74c,
        R.drawable.daily_shape_tag_58d8e2
    )

}
