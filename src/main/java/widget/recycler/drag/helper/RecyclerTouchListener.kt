package widget.recycler.drag.helper

import androidx.recyclerview.widget.RecyclerView

/**
 * The row touch listener of drag.sort.touch.helper where a long press asks to start dragging the
 * pressed row (startDrag); taps go to onItemClick.
 */
open class RecyclerTouchListener(recyclerView: RecyclerView?) :
    drag.sort.touch.helper.RecyclerTouchListener(recyclerView) {

    override fun onItemLongClick(viewHolder: RecyclerView.ViewHolder?) {
        viewHolder?.let { startDrag(it) }
    }

    open fun startDrag(viewHolder: RecyclerView.ViewHolder) {}
}
