/*
 * Binds each DealMeesageBean to a card showing the building, house and area, a colored status
 * label, and a nested list of deal statuses. The add-signed button is shown for only one status
 * value, and tapping it hands the bean to onItemClick. Each bind builds a fresh DealStatusAdapter
 * for the inner RecyclerView.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.cusdetail.DealMeesageBean
import kotlinx.android.synthetic.main.cus_rv_customer_detail_deal_message_item_content.view.*

class DealMessageParentAdapter(list: ArrayList<DealMeesageBean>, next: (DealMeesageBean) -> Unit) :
    BaseQuickAdapter<DealMeesageBean, BaseViewHolder>(R.layout.cus_rv_customer_detail_deal_message_item_content, list) {

    var onItemClick: (DealMeesageBean) -> Unit = next

    override fun convert(holder: BaseViewHolder?, bean: DealMeesageBean?) {
        holder?.itemView?.run {
            bean?.run {
                tvBuildingName.text = StringUtls.getFitString(buildingName)
                tvHouseTypeArea.text =
                    StringUtls.getFitString(houseNum) + " " + StringUtls.stringToInt(area) + "㎡"
                tvShopStatus.text = StringUtls.getFitString(shopStatus)

                // Both the background and the text color are read from the bean as resource ids.
                tvShopStatus.setBackgroundResource(statusBackColor)
                tvShopStatus.setTextColor(ContextCompat.getColor(context, textColor))
                // Compares the fitted status text with this exact literal, so the add-signed row
                // appears only for that status and every other status hides it.
                if ("已认购" == StringUtls.getFitString(shopStatus))
                    rlAddSigned.visibility = View.VISIBLE
                else
                    rlAddSigned.visibility = View.GONE

                tvAddSigned.setOnClickListener {
                    onItemClick(bean)
                }

                bindDealStatus(holder, bean)
            }
        }

    }

    /**
     * 绑定成交状态
     */
    fun bindDealStatus(holder: BaseViewHolder?, bean: DealMeesageBean?) {
        val dealAdapter = DealStatusAdapter(bean?.dealStatusList)
        holder?.itemView?.run {
            rvDealItem.layoutManager = LinearLayoutManager(context)
            // Nested scrolling is turned off so the inner list scrolls with the outer one instead
            // of on its own.
            rvDealItem.isNestedScrollingEnabled = false
            rvDealItem.adapter = dealAdapter
        }
    }

}
