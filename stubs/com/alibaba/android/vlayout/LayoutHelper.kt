// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout), written for this project: the
// LayoutHelper base that each section adapter returns from onCreateLayoutHelper(). It tells
// VirtualLayoutManager how many grid spans each item of its section takes.
package com.alibaba.android.vlayout

abstract class LayoutHelper {

    /** Number of items of the section this helper lays out (set by DelegateAdapter). */
    var itemCount: Int = 0

    /**
     * Spans out of [totalSpans] that the item at [offset] (0-based inside the section) takes.
     * A helper that lays one item per row takes the whole row.
     */
    open fun getSpanSize(offset: Int, totalSpans: Int): Int = totalSpans
}
