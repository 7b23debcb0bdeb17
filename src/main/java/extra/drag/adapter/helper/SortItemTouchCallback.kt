package extra.drag.adapter.helper

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap

/**
 * The drag-to-sort callback of drag.sort.touch.helper that also shows the row being dragged on the
 * [selectedBackground] drawable, and gives the row its own background back when it is dropped.
 */
open class SortItemTouchCallback(
    adapter: RecyclerView.Adapter<*>?,
    isSwipeEnabled: Boolean,
    isManualDrag: Boolean,
    @DrawableRes private val selectedBackground: Int
) : drag.sort.touch.helper.SortItemTouchCallback(adapter, isSwipeEnabled, isManualDrag) {

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        val view = viewHolder?.itemView ?: return
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && selectedBackground != 0) {
            if (!ownBackgrounds.containsKey(view)) ownBackgrounds[view] = view.background
            view.setBackgroundResource(selectedBackground)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val view = viewHolder.itemView
        if (ownBackgrounds.containsKey(view)) view.background = ownBackgrounds.remove(view)
    }

    /** The rows' own backgrounds while they are dragged. */
    private val ownBackgrounds = WeakHashMap<View, Drawable?>()
}
