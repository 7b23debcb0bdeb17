/*
 * Shows the left-hand group list and highlights the row whose layout position equals
 * selectedPosition. A click stores that row's position and passes it, with the item, to the
 * supplied callback.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.pinterface.ListGroupShowInterface
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R
import kotlinx.android.synthetic.main.cus_rv_customer_list_channel_group.view.*

/**
 *   描述：渠道点报备左右联动适配器-左侧列表
 */
class ChannelGroupAdapter(list: ArrayList<ListGroupShowInterface>?,next:(Int?,ListGroupShowInterface?)->Unit) :
    BaseQuickAdapter<ListGroupShowInterface, BaseViewHolder>(R.layout.cus_rv_customer_list_channel_group, list) {
    // Starts at 0, so the first row is highlighted before any click. Null highlights no row.
    var selectedPosition:Int? = 0
    var onGroupClick: (Int?,ListGroupShowInterface?)->Unit = next
    override fun convert(holder: BaseViewHolder?, item: ListGroupShowInterface?) {
        holder?.itemView?.apply {
              tvChannelGroupName.isSelected = selectedPosition != null && selectedPosition == holder.layoutPosition
              tvChannelGroupName.text = StringUtls.getFitString(item?.displayInfo)
              setOnClickListener {
                       // Only the field is set here, so rows show the new highlight the next time
                       // they are bound.
                       selectedPosition = holder.layoutPosition
                       onGroupClick.invoke(holder?.layoutPosition,item)

              }
        }
    }
}
