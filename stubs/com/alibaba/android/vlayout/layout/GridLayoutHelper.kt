// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout.layout.GridLayoutHelper), written for
// this project: items in rows of spanCount columns. With auto-expand on, the items of a short
// last row share the whole row; off, each keeps one column's width.
package com.alibaba.android.vlayout.layout

import com.alibaba.android.vlayout.LayoutHelper

open class GridLayoutHelper(spanCount: Int) : LayoutHelper() {

    var spanCount: Int = if (spanCount > 0) spanCount else 1

    private var isAutoExpand = true

    fun setAutoExpand(isAutoExpand: Boolean) {
        this.isAutoExpand = isAutoExpand
    }

    override fun getSpanSize(offset: Int, totalSpans: Int): Int {
        val column = totalSpans / spanCount
        if (!isAutoExpand) return column
        val lastRowStart = (itemCount - 1) / spanCount * spanCount
        val lastRowCount = itemCount - lastRowStart
        return if (offset >= lastRowStart && lastRowCount in 1 until spanCount) {
            totalSpans / lastRowCount
        } else {
            column
        }
    }
}
