package com.renbevo.module_base_component.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps between items: horizontalSpace between neighbours in a row, verticalSpace between rows.
 * spanCount 0 is a one-line list (every item but the last gets the gaps on its right and bottom);
 * a spanCount above 0 is a grid of that many columns, the column gaps shared so that all columns
 * keep the same width. Nothing is added outside the first and last items.
 */
class SpaceItemDecoration(
    private val horizontalSpace: Int,
    private val verticalSpace: Int,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val itemCount = parent.adapter?.itemCount ?: 0
        if (spanCount <= 0) {
            if (position < itemCount - 1) {
                outRect.right = horizontalSpace
                outRect.bottom = verticalSpace
            }
            return
        }
        val column = position % spanCount
        outRect.left = column * horizontalSpace / spanCount
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount
        if (position >= spanCount) {
            outRect.top = verticalSpace
        }
    }
}
