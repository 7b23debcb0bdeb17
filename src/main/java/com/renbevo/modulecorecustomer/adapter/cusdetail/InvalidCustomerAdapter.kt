/*
 * Lists reason strings as a single-choice list. The row at selectedPosition is drawn selected, and
 * a tap passes that row's string to the listener.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R
import kotlinx.android.synthetic.main.cus_rv_item_invalid_customer.view.*

class InvalidCustomerAdapter(list: ArrayList<String>?, var listener: ((String) -> Unit)) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.cus_rv_item_invalid_customer, list) {

    // -1 means nothing is selected, so no row matches it at first.
    var selectedPosition = -1
    override fun convert(holder: BaseViewHolder?, s: String?) {
        holder?.itemView?.apply {
            s ?: return
            tvRemark.text = StringUtls.getFitString(s)
            // The selected look is applied only when a row is bound, by comparing its layout
            // position with selectedPosition.
            tvRemark.isSelected = holder.layoutPosition == selectedPosition
            setOnClickListener {
                // The tapped row's position is stored before the listener runs, so the listener
                // already sees the new selection.
                selectedPosition = holder.layoutPosition
                listener(s)
            }
        }
    }
}
