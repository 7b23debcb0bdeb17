package com.renbevo.flowlayout

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the items out left to right as they fit, starting a new row when the next one does not fit
 * the width, like words in a line of text. Rows are as tall as their tallest item; the list scrolls
 * vertically when the rows are taller than the view, and wraps its content when measured so.
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {

    private var verticalOffset = 0
    private var totalHeight = 0
    private val itemFrames = ArrayList<Rect>()

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemCount == 0) {
            detachAndScrapAttachedViews(recycler)
            verticalOffset = 0
            totalHeight = 0
            return
        }
        if (state.isPreLayout) return
        detachAndScrapAttachedViews(recycler)
        itemFrames.clear()

        val left = paddingLeft
        val right = width - paddingRight
        var x = left
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
            if (x + w > right && x > left) {
                x = left
                y += rowHeight
                rowHeight = 0
            }
            itemFrames.add(Rect(x, y, x + w, y + h))
            x += w
            rowHeight = maxOf(rowHeight, h)
            detachAndScrapView(view, recycler)
        }
        totalHeight = y + rowHeight + paddingBottom
        verticalOffset = verticalOffset.coerceIn(0, maxOf(0, totalHeight - height))
        fill(recycler)
    }

    /** Attaches the items whose frames are in view at the current scroll offset. */
    private fun fill(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        val top = verticalOffset
        val bottom = verticalOffset + height
        for (i in itemFrames.indices) {
            val frame = itemFrames[i]
            // While the height is still being found (auto measure), every item is laid out.
            if (height > 0 && (frame.bottom < top || frame.top > bottom)) continue
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            layoutDecoratedWithMargins(
                view,
                frame.left,
                frame.top - verticalOffset,
                frame.left + getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin,
                frame.top - verticalOffset + getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
            )
        }
    }

    override fun canScrollVertically(): Boolean = totalHeight > height

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val max = maxOf(0, totalHeight - height)
        val target = (verticalOffset + dy).coerceIn(0, max)
        val consumed = target - verticalOffset
        if (consumed != 0) {
            verticalOffset = target
            fill(recycler)
        }
        return consumed
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int = verticalOffset

    override fun computeVerticalScrollRange(state: RecyclerView.State): Int = totalHeight

    override fun computeVerticalScrollExtent(state: RecyclerView.State): Int = height
}
