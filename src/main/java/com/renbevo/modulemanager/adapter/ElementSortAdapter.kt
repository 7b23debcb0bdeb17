/*
 * Binds SortResult items as selectable rows. The row whose sortCode equals selectedCode shows the
 * vElementLine marker and the darker text colour. Tapping a row with a different code stores that
 * code in selectedCode and passes the item to itemOnClick. Tapping the row that is already
 * selected does nothing.
 */
package com.renbevo.modulemanager.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorlatra.commonlibrary.model.result.SortResult
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.modulemanager.R

class ElementSortAdapter(mContext: Context, list: ArrayList<SortResult>?, var selectedCode: String?, var itemOnClick: (SortResult) -> Unit) : BaseRecycleAdapter<SortResult>(mContext, list) {
    override fun createViewHolder(view: View): BaseRecycleViewHolder<SortResult> {
        return object : BaseRecycleViewHolder<SortResult>(view) {
            override fun upData(position: Int, child: SortResult) {
                // Both branches set the marker visibility and the text colour because rows are
                // reused, so each bind must overwrite what an earlier item left. If selectedCode
                // is null, only an item whose sortCode is also null counts as selected.
                if (selectedCode == child.sortCode) {
                    itemView.findViewById<View>(R.id.vElementLine).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvItemElementName).setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_333333))
                } else {
                    itemView.findViewById<View>(R.id.vElementLine).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvItemElementName).setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_999999))
                }
                itemView.findViewById<TextView>(R.id.tvItemElementName).text = child.sortName
                itemView.findViewById<LinearLayout>(R.id.llItemElementItem).setOnClickListener {
                    if (selectedCode != child.sortCode) {
                        selectedCode = child.sortCode
                        itemOnClick(child)
                    }
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.element_list_item_style
    }
}
