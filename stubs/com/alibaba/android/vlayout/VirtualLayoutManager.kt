// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout.VirtualLayoutManager), written for
// this project. A vertical grid layout manager whose span sizes come from the LayoutHelper of the
// section (DelegateAdapter.Adapter) each position falls in, so linear, single and grid sections
// share one RecyclerView.
package com.alibaba.android.vlayout

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class VirtualLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : GridLayoutManager(context, TOTAL_SPANS, orientation, reverseLayout) {

    internal var delegateAdapter: DelegateAdapter? = null

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val size = delegateAdapter?.getSpanSize(position, TOTAL_SPANS) ?: TOTAL_SPANS
                return size.coerceIn(1, TOTAL_SPANS)
            }
        }
    }

    companion object {
        /** Divisible by every column count from 1 to 6, 10 and 12. */
        const val TOTAL_SPANS = 60
    }
}
