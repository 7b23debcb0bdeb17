// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseViewHolder),
// written for this project: the row holder that BaseQuickAdapter creates for each item view.
package com.chad.library.adapter.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /** The view with [viewId] inside this row. */
    fun <T : View> getView(viewId: Int): T = itemView.findViewById(viewId)
}
