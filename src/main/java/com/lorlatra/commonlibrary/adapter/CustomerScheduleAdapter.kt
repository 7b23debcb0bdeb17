/*
 * Shows customer schedule entries as toggleable rows through BaseQuickAdapter. Each row's selected
 * look mirrors the item's isSelected flag. Tapping a row flips that flag on the item itself, so
 * the selection lives in the list data and onNextClick lets the caller react to it.
 */
package com.lorlatra.commonlibrary.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.customer.CustomerSchedule
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls

class CustomerScheduleAdapter(list: ArrayList<CustomerSchedule>?, var onNextClick: () -> Unit) :
    BaseQuickAdapter<CustomerSchedule, BaseViewHolder>(
        R.layout.clib_cus_rv_customer_schedules,
        list
    ) {

    override fun convert(holder: BaseViewHolder?, next: CustomerSchedule?) {
        holder?.itemView?.let { itemView ->
            next?.let { nextm ->
                itemView.findViewById<TextView>(R.id.tvScheduleName).isSelected = nextm.isSelected
                itemView.findViewById<TextView>(R.id.tvScheduleName)
                    .text = StringUtls.getFitString(nextm.scheduleValue)
                // The flag and the label are updated in place without a notify call, so only this
                // row changes. onNextClick runs after the flag has already flipped.
                itemView.setOnClickListener {
                    nextm.isSelected = !nextm.isSelected
                    itemView.findViewById<TextView>(R.id.tvScheduleName).isSelected =
                        nextm.isSelected
                    onNextClick()
                }
            }
        }
    }
}
