/*
 * Shows each ListGroupShowClueInterface item as a link tab whose selected look and tip marker
 * depend on whether its displayCode is a key of the caller's selectedMap. Taps only report the
 * item through onItemClick and leave the map to the caller, so a new selection is shown only when
 * rows are bound again.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.pinterface.ListGroupShowClueInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import java.util.ArrayList
import java.util.HashMap

class ClueLinkTabAdapter(context: Context?, list: ArrayList<ListGroupShowClueInterface>?) :
    BaseRecycleAdapter<ListGroupShowClueInterface>(context, list) {
    /**
     * Only the keys matter here, and they are compared with displayCode; when null, every tab is
     * drawn unselected.
     */
    var selectedMap: HashMap<String, ListGroupShowClueInterface>? = null
    var onItemClick: ((ListGroupShowClueInterface) -> Unit)? = null
    override fun getLayoutRes(): Int {
        return R.layout.clib_item_d_edit_text_edit_more_tile_link_tab
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ListGroupShowClueInterface> {
        return object : BaseRecycleViewHolder<ListGroupShowClueInterface>(view) {
            override fun upData(position: Int, child: ListGroupShowClueInterface) {


                val isSelected = selectedMap?.run { containsKey(child.displayCode) } ?: false
                itemView.findViewById<TextView>(R.id.tvDEditItemLinkTabContent).isSelected =
                    isSelected
                // INVISIBLE rather than GONE keeps the tip's space, so tabs keep the same layout
                // whether they are selected or not.
                itemView.findViewById<View>(R.id.tvDEditItemLinkTabTip).visibility =
                    if (isSelected) View.VISIBLE else View.INVISIBLE
                itemView.findViewById<TextView>(R.id.tvDEditItemLinkTabContent).text =
                    StringUtls.getFitString(child.displayInfo)
                // The listener only forwards the item and does not change selectedMap or the view.
                itemView.findViewById<TextView>(R.id.tvDEditItemLinkTabContent)
                    .setOnClickListener {
                        onItemClick?.invoke(child)
                    }
            }
        }
    }

}
