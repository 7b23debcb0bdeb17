package widget.recycler.drag.helper

import androidx.recyclerview.widget.RecyclerView
import drag.sort.touch.helper.SortItemTouchCallback

/**
 * Drag-to-sort for a picture grid; the same callback as drag.sort.touch.helper's
 * SortItemTouchCallback (items swap places in the adapter's data as they are dragged).
 */
open class ItemDragCallback(
    adapter: RecyclerView.Adapter<*>?,
    isSwipeEnabled: Boolean,
    isManualDrag: Boolean
) : SortItemTouchCallback(adapter, isSwipeEnabled, isManualDrag)
