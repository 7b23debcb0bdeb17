/*
 * Renders each item of the right-hand list as a ChannelResult row whose text and check icon mirror
 * the item's selected flag. A click flips that flag on the item itself, updates both views at once
 * and then calls the supplied callback, so the caller can read the selection from the list data.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.customer.ChannelResult
import kotlinx.android.synthetic.main.cus_rv_customer_list_channel_child.view.*

/**
 *   描述：渠道点报备左右联动适配器-右侧列表
 */
class ChannelChildAdapter(list: ArrayList<ListShowInterface>?,next:()->Unit) :
    BaseQuickAdapter<ListShowInterface, BaseViewHolder>(R.layout.cus_rv_customer_list_channel_child, list) {
    var onSelectChanged: ()->Unit = next
    override fun convert(holder: BaseViewHolder?, lsi: ListShowInterface?) {
        holder?.itemView?.apply {
           lsi.run {
               // Every item must be a ChannelResult. Any other type, or a null item, makes this
               // cast throw.
               this as ChannelResult
               tvChannelChild.isSelected = this.isSelected
               ivChannelSelect.isSelected = this.isSelected
               tvChannelChild.text = StringUtls.getFitString(this.displayInfo)
               setOnClickListener {
                   this.isSelected = !this.isSelected
                   tvChannelChild.isSelected = this.isSelected
                   ivChannelSelect.isSelected = this.isSelected
                   onSelectChanged.invoke()
               }
           }

        }
    }
}
