/*
 * Shows each Schedule as a row with its value and selected look, and flips that flag on tap. The
 * tap changes the Schedule in the list itself, so the onSelectionChanged handler can read the
 * choices back from that list.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.customer.Schedule
import kotlinx.android.synthetic.main.cus_rv_customer_schedules.view.*

class CustomerScheduleAdapter(list: ArrayList<Schedule>?, next: () -> Unit)
    : BaseQuickAdapter<Schedule, BaseViewHolder>(R.layout.cus_rv_customer_schedules, list) {

    var onSelectionChanged: () -> Unit = next

    override fun convert(
            holder: BaseViewHolder?,
            schedule: Schedule?
    ) {
        holder?.itemView?.let { item ->
            schedule?.let {
                // Set from the model on every bind so a reused row does not keep another item's
                // selected look.
                item.tvScheduleName.isSelected = schedule.isSelected
                item.tvScheduleName.text = StringUtls.getFitString(schedule.scheduleValue)
                item.setOnClickListener {
                    schedule.isSelected = !schedule.isSelected
                    item.tvScheduleName.isSelected = schedule.isSelected
                    onSelectionChanged()
                }
            }
        }
    }

}
