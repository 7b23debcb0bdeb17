/*
 * Shows order details as a mixed list in which each OrderDetailsItemResult's item type chooses the
 * layout. Type 1 shows a heading from typeName, and type 2 shows a title and content pair.
 */
package com.example.modulemyorder.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.OrderDetailsItemResult
import com.renbevo.module_base_component.utils.StringUtls

import java.util.ArrayList

class OrderDetailsAdapter(list: ArrayList<OrderDetailsItemResult>?) :
    BaseMultiItemQuickAdapter<OrderDetailsItemResult, BaseViewHolder>(list) {
    /**
     * These keys must equal the item types the results report, because the base multi-item adapter
     * inflates whichever layout is registered under that type.
     */
    init {
        addItemType(1, R.layout.ord_item_rv_order_details_one)
        addItemType(2, R.layout.ord_fragment_rv_subscript_details)
    }


    override fun convert(holder: BaseViewHolder?, result: OrderDetailsItemResult?) {
        holder?.itemView?.apply {
            // A null result leaves the inflated row as it is.
            if (result != null) {
                when (holder.itemViewType) {
                    1 -> findViewById<TextView>(R.id.tvOrderDetailsTitle).text = StringUtls.getFitString(result.typeName)
                    2 -> {
                        findViewById<TextView>(R.id.tvSubscriptionDetailsTitle).text = StringUtls.getFitString(result.title)
                        findViewById<TextView>(R.id.tvSubscriptionDetailsValue).text = StringUtls.getFitString(result.content)
                    }
                }
            }
        }
    }
}
