/*
 * Binds order rows with the customer's name and phone, the room and the product type. Dictionary
 * lookups turn the product type and status codes into text. The order's type decides the date
 * label, the type label and which status dictionary is used. The looked-up status text then picks
 * the text colour and the icon. Some statuses also hide the date row.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import android.view.View

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.lorlatra.commonlibrary.model.result.OrderBean
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R
import kotlinx.android.synthetic.main.cus_item_my_orde_list.view.*

class OrderListAdapter(list: ArrayList<OrderBean>, var listener: (OrderBean?) -> Unit) : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.cus_item_my_orde_list, list) {

    var position = 0
    var isEnabled = true
    override fun convert(holder: BaseViewHolder?, bean: OrderBean?) {
        holder?.itemView?.apply {
            // The click listener is set before the null check, so a tap can pass a null bean to
            // the listener.
            setOnClickListener {
                listener(bean)
            }
            bean?.let { it ->
                tvCustomerName.text = StringUtls.getFitString(it.customerName)
                tvCustomerPhone.text = StringUtls.getFitString(it.customerPhone)
                tvRoomName.text = StringUtls.getFitString(it.roomName)
                // productType is a code translated through the productType dictionary.
                tvOrderRoomType.text =
                    StringUtls.getFitString(DirectionaryHelper.getDirectionaryValue(mContext, "productType", it.productType))
                // The date row is hidden only when both dates are blank; otherwise
                // subscriptionDate wins, e.g. a blank subscriptionDate and a set date shows date.
                if (it.subscriptionDate.isNullOrBlank() && it.date.isNullOrBlank()) {
                    llOrderDate.visibility = View.GONE
                } else {
                    // Type "1" labels the date as a subscription date; every other type, null
                    // included, gets the signing date label.
                    tvOrderDateTitle.text = if (it.type == "1") "认购日期:" else "签约日期:"
                    llOrderDate.visibility = View.VISIBLE
                    if (it.subscriptionDate.isNullOrBlank())
                        tvOrderDate.text = StringUtls.getFitString(it.date)
                    else
                        tvOrderDate.text = StringUtls.getFitString(it.subscriptionDate)
                }
                // Type "1" shows as a subscription and any other value as a signing.
                tvOrderType.text = if (it.type == "1") "认购" else "签约"
                // The status code goes through orderStatus for type "1" and appStatus for type
                // "2"; any other type shows an empty status.
                if (it.type == "1")
                    tvOrderStatus.text = DirectionaryHelper.getDirectionaryValue(context, "orderStatus", it.showStatus)
                else if (it.type == "2")
                    tvOrderStatus.text = DirectionaryHelper.getDirectionaryValue(context, "appStatus", it.showStatus)
                else
                    tvOrderStatus.text = ""

                // Styling matches the looked-up text, not the code, so it depends on the
                // dictionary's values; an empty or unknown status falls to grey with no icon.
                when (tvOrderStatus.text) {
                    "已驳回" -> {
                        tvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.clib_color_e0593d))
                        tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.clib_icon_order_status_reject, 0, 0, 0)
                    }
                    "已退签", "已退购" -> {
                        tvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                        tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.clib_icon_order_status_retired, 0, 0, 0)
                    }
                    "退签中", "回款中", "待审核", "未签约", "退购中", "待提交" -> {
                        tvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.clib_color_f2863a))
                        tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.clib_icon_order_status, 0, 0, 0)
                    }
                    "已全款", "已交房", "已审核", "已签约" -> {
                        tvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.clib_color_4A6DDB))
                        tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.clib_icon_order_status_complete, 0, 0, 0)
                    }
                    else -> {
                        tvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                        tvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
                // Pending, awaiting-submission and rejected statuses hide the date row even when a
                // date exists; this must follow the date block, or that block would make the row
                // visible again.
                if (tvOrderStatus.text == "待审核" || tvOrderStatus.text == "待提交" || tvOrderStatus.text == "已驳回") {
                    llOrderDate.visibility = View.GONE
                }
            }
        }
    }

}
