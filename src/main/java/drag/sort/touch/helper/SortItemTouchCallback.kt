package drag.sort.touch.helper

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import java.util.Collections

/**
 * Drag-to-sort for a list: a dragged row swaps places in the adapter's data with the rows it
 * passes, in four directions on a grid and up and down otherwise. Swiping a row away removes it
 * when [isSwipeEnabled]. With [isManualDrag] the drag starts only through ItemTouchHelper.startDrag
 * (from a RecyclerTouchListener); otherwise a long press starts it. After setLockCount(n) only the
 * first n rows can be dragged, and only among themselves.
 */
open class SortItemTouchCallback(
    private val adapter: RecyclerView.Adapter<*>?,
    private val isSwipeEnabled: Boolean,
    private val isManualDrag: Boolean
) : ItemTouchHelper.Callback() {

    private var lockCount = -1

    fun setLockCount(lockCount: Int) {
        this.lockCount = lockCount
    }

    private fun isMovable(position: Int): Boolean =
        position != RecyclerView.NO_POSITION && (lockCount < 0 || position < lockCount)

    override fun isLongPressDragEnabled(): Boolean = !isManualDrag

    override fun isItemViewSwipeEnabled(): Boolean = isSwipeEnabled

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (!isMovable(viewHolder.adapterPosition)) return 0
        val grid = recyclerView.layoutManager is GridLayoutManager ||
            recyclerView.layoutManager is StaggeredGridLayoutManager
        val dragFlags = if (grid) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        val swipeFlags = if (isSwipeEnabled && !grid) ItemTouchHelper.START or ItemTouchHelper.END else 0
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        if (!isMovable(from) || !isMovable(to)) return false
        val list = dataOf(adapter) ?: return false
        if (from >= list.size || to >= list.size) return false
        if (from < to) {
            for (i in from until to) Collections.swap(list, i, i + 1)
        } else {
            for (i in from downTo to + 1) Collections.swap(list, i, i - 1)
        }
        adapter?.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        val list = dataOf(adapter) ?: return
        if (position in list.indices) {
            list.removeAt(position)
            adapter?.notifyItemRemoved(position)
        }
    }

    companion object {
        /**
         * The list an adapter draws its rows from: BaseQuickAdapter's data, or the list returned by
         * the adapter's getData(), getImages(), getList() or getDataList().
         */
        @JvmStatic
        fun dataOf(adapter: RecyclerView.Adapter<*>?): MutableList<Any?>? {
            @Suppress("UNCHECKED_CAST")
            if (adapter is BaseQuickAdapter<*, *>) return adapter.data as MutableList<Any?>
            adapter ?: return null
            for (name in arrayOf("getData", "getImages", "getList", "getDataList")) {
                try {
                    @Suppress("UNCHECKED_CAST")
                    val list = adapter.javaClass.getMethod(name).invoke(adapter) as? MutableList<Any?>
                    if (list != null) return list
                } catch (e: ReflectiveOperationException) {
                }
            }
            return null
        }
    }
}
