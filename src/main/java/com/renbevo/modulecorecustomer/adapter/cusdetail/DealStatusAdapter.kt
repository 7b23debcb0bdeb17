/*
 * Binds each DealStatusBean to one of two row layouts chosen by its itemType. The init block ties
 * each type constant to a layout. convert then checks the same constant to decide which views to
 * fill. Status rows get a title, time, unit and total price, and a person line that may be hidden.
 * The buyer row lists every buyer in one text view.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.cusdetail.DealStatusBean
import kotlinx.android.synthetic.main.cus_rv_customer_detail_deal_status_item.view.*
import kotlinx.android.synthetic.main.cus_rv_customer_detail_deal_buyer_item.view.*

/**
 * 成交状态列表：每条成交状态（认购、签约、退购、退签）一行，购房人在最后一行
 */
class DealStatusAdapter(list: ArrayList<DealStatusBean>?) : BaseMultiItemQuickAdapter<DealStatusBean, BaseViewHolder>(list) {

    init {
        addItemType(DealStatusBean.deal_type_status, R.layout.cus_rv_customer_detail_deal_status_item)
        addItemType(DealStatusBean.deal_type_buyies, R.layout.cus_rv_customer_detail_deal_buyer_item)
    }

    // If the holder or the bean is null, nothing is bound, so the row keeps whatever its views
    // held before.
    override fun convert(holder: BaseViewHolder?, bean: DealStatusBean?) {
        holder?.itemView?.run {
            bean?.run {
                // Any itemType other than deal_type_status takes the buyer branch.
                if (itemType == DealStatusBean.deal_type_status) {
                    tvDealStatusTitle.text = titleNma
                    tvDealStatusTime.text = StringUtls.getFitString(dealTime)
                    tvDealStatusUnitPrice.text = unitPrice
                    tvDealStatusTotalPrice.text = totalPrice
                    // 退购、退签行显示操作人，其余行没有
                    tvDealStatusPerson.text = StringUtls.getFitString(dealPerson)
                    // Because the visibility is set on every bind, a recycled row that last showed
                    // a person hides the view again when dealPerson is null or empty.
                    tvDealStatusPerson.visibility = if (dealPerson.isNullOrEmpty()) View.GONE else View.VISIBLE
                } else {
                    // Each buyer becomes one "name phone" line. For example, two buyers give two
                    // lines separated by a newline, and an empty buyList leaves the text empty.
                    tvDealBuyers.text = buyList.joinToString("\n") {
                        "${StringUtls.getFitString(it.name)} ${StringUtls.getFitString(it.phone)}"
                    }
                }
            }
        }
    }
}
