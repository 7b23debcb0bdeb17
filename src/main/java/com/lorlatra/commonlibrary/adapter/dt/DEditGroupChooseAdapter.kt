/*
 * Binds each ListGroupShowInterface item to one row, showing its displayInfo and marking it
 * selected when its displayCode is a key of selectedMap. A selected row also shows the tip view,
 * and tapping the content text passes the item to clickListener. The adapter never changes the
 * selection itself: the caller updates selectedMap and must rebind rows for the change to show,
 * since the map is read only at bind time.
 */
package com.lorlatra.commonlibrary.adapter.dt

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lorlatra.commonlibrary.pinterface.ListGroupShowInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls

class DEditGroupChooseAdapter(
    context: Context?,
    dataList: ArrayList<ListGroupShowInterface>?
) : BaseRecycleAdapter<ListGroupShowInterface>(context, dataList) {


    /**
     * Called with the tapped item; while null, taps do nothing.
     */
    var clickListener: ((ListGroupShowInterface) -> Unit)? = null

    /**
     * Keys are display codes and only the keys are read. A null map means no row is selected.
     */
    var selectedMap: HashMap<String, ListGroupShowInterface>? = null

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ListGroupShowInterface> {
        return object : BaseRecycleViewHolder<ListGroupShowInterface>(view) {
            override fun upData(position: Int, item: ListGroupShowInterface) {
                // An item counts as selected when its code is a key of the selection map
                val selected = if (selectedMap != null) {
                    selectedMap!!.containsKey(item.displayCode)
                } else {
                    false
                }
                itemView.findViewById<TextView>(R.id.tvDEditItemLinkTabContent).isSelected = selected
                // INVISIBLE rather than GONE keeps the tip's space, so the row does not change
                // size when its selection flips.
                itemView.findViewById<View>(R.id.tvDEditItemLinkTabTip).visibility =
                    if (selected) View.VISIBLE else View.INVISIBLE
                itemView.findViewById<TextView>(R.id.tvDEditItemLinkTabContent).text =
                    StringUtls.getFitString(item.displayInfo)
                // The listener is set again on every bind, so a recycled view reports the item it
                // now shows rather than one bound earlier.
                itemView.findViewById<TextView>(R.id.tvDEditItemLinkTabContent).setOnClickListener {
                    clickListener?.invoke(item)
                }
            }
        }
    }

    /**
     * This layout must contain both tvDEditItemLinkTabContent and tvDEditItemLinkTabTip, or the
     * findViewById calls in upData fail.
     */
    override fun getLayoutRes(): Int {
        return R.layout.clib_item_d_edit_text_edit_more_tile_link_tab
    }
}
