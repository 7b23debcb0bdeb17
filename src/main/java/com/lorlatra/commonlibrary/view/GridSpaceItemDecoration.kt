package com.lorlatra.commonlibrary.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between the cells of a grid: columnSpace (px) between neighbouring columns and
 * rowSpace (px) between rows, none along the outer edges. spanCount must match the grid's span
 * count.
 */
class GridSpaceItemDecoration(
    private val columnSpace: Int,
    private val rowSpace: Int,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        // Each cell gives up the same total width, so all columns stay equally wide.
        outRect.left = column * columnSpace / spanCount
        outRect.right = columnSpace - (column + 1) * columnSpace / spanCount
        outRect.top = if (position >= spanCount) rowSpace else 0
    }
}
