package drag.sort.touch.helper

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells which row of [recyclerView] was tapped (onItemClick) or long pressed (onItemLongClick,
 * where a list usually starts a drag). Touches outside the rows are ignored; the events still
 * reach the list.
 */
open class RecyclerTouchListener(private val recyclerView: RecyclerView?) : RecyclerView.OnItemTouchListener {

    private val gestureDetector: GestureDetector? = recyclerView?.let { rv ->
        GestureDetector(rv.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                holderAt(e)?.let { onItemClick(it) }
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                val holder = holderAt(e) ?: return
                onItemLongClick(holder)
            }
        })
    }

    private fun holderAt(e: MotionEvent): RecyclerView.ViewHolder? {
        val rv = recyclerView ?: return null
        val child = rv.findChildViewUnder(e.x, e.y) ?: return null
        return rv.getChildViewHolder(child)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        gestureDetector?.onTouchEvent(e)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    open fun onItemClick(viewHolder: RecyclerView.ViewHolder) {}

    open fun onItemLongClick(viewHolder: RecyclerView.ViewHolder?) {}
}
