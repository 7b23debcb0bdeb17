/*
 * Binds items that supply text, an icon resource and its width and height into icon-and-text rows.
 * StringUtls.setTVDrawables draws the icon beside the text, and a divider line separates the rows.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.pinterface.ListIconShowInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls

class ListIconAdapter<T : ListIconShowInterface>(context: Context, list: java.util.ArrayList<T>?) : BaseRecycleAdapter<T>(context, list) {
    override fun createViewHolder(view: View): BaseRecycleViewHolder<T> {
        return object : BaseRecycleViewHolder<T>(view) {

            override fun upData(position: Int, child: T) {
                itemView.findViewById<TextView>(R.id.tvItemListIconName).text = child.getDisplayInfo()
                StringUtls.setTVDrawables(itemView.findViewById<TextView>(R.id.tvItemListIconName), child.getIconRes(), 0, child.getIconW(), child.getIconH())
                // The divider is hidden only on the last row, and getDataList() must be non-null
                // whenever a row binds. With 3 items, position 2 gets GONE while positions 0 and 1
                // stay visible.
                itemView.findViewById<View>(R.id.vItemListIconLine).visibility = if (position == getDataList()!!.size - 1) View.GONE else View.VISIBLE
            }
        }
    }

    override fun getLayoutRes(): Int =
        R.layout.clib_item_list_icon
}
