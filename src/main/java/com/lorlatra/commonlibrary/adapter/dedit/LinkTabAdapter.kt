/*
 * Renders ListGroupShowInterface items as link tabs, using the same layout and the same selection
 * logic as the clue variant. Whether a tab is selected comes from selectedMap keyed by
 * displayCode, which the caller owns and updates. Clicks only forward the item through
 * onItemClick.
 */
package com.lorlatra.commonlibrary.adapter.dedit

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.pinterface.ListGroupShowInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import java.util.ArrayList
import java.util.HashMap

class LinkTabAdapter(context: Context?, list: ArrayList<ListGroupShowInterface>?) :
    BaseRecycleAdapter<ListGroupShowInterface>(context, list) {
    /**
     * A null map or a missing displayCode key both mean unselected, which leaves the content not
     * selected and the tip invisible.
     */
    var selectedMap: HashMap<String, ListGroupShowInterface>? = null
    var onItemClick: ((ListGroupShowInterface) -> Unit)? = null
    override fun getLayoutRes(): Int {
        return R.layout.clib_item_d_edit_text_edit_more_tile_link_tab
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ListGroupShowInterface> {
        return object : BaseRecycleViewHolder<ListGroupShowInterface>(view) {
            override fun upData(position: Int, child: ListGroupShowInterface) {


                val isSelected = selectedMap?.run { containsKey(child.displayCode) } ?: false
                itemView.findViewById<TextView>(R.id.tvDEditItemLinkTabContent).isSelected =
                    isSelected
                // The tip keeps its space while hidden, so the tab's size does not change when
                // selection flips.
                itemView.findViewById<View>(R.id.tvDEditItemLinkTabTip).visibility =
                    if (isSelected) View.VISIBLE else View.INVISIBLE
                itemView.findViewById<TextView>(R.id.tvDEditItemLinkTabContent).text =
                    StringUtls.getFitString(child.displayInfo)
                // Selection is not toggled here, so the caller must update selectedMap and trigger
                // a rebind to change the look.
                itemView.findViewById<TextView>(R.id.tvDEditItemLinkTabContent)
                    .setOnClickListener {
                        onItemClick?.invoke(child)
                    }
            }
        }
    }

}
