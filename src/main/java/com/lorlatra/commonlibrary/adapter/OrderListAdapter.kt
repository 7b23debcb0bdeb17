/*
 * Binds OrderBean rows that show the customer, room, product type, a date line, the order type and
 * a status badge, plus an optional call button. Product type and status text come from
 * DirectionaryHelper lookups by dictionary name, and the status dictionary depends on type. The
 * displayed status text then sets the colour and icon and decides whether the date line stays
 * visible, so these steps must run in this order. A row click passes the item to onOrderClick, and
 * the call button dials customerPhone through RoutePaths.dialPhone.
 */
package com.lorlatra.commonlibrary.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.lorlatra.commonlibrary.model.result.OrderBean
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 订单列表适配器
 */
class OrderListAdapter  (
    list: ArrayList<OrderBean>,
    next: (OrderBean?) -> Unit
) : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.clib_item_my_orde_list, list) {

    var position = 0
    var onOrderClick = next
    /**
     * This is read on every bind, so a change reaches rows only once they are rebound.
     */
    var showCallButton = true
    private fun handleOrderClick(next: OrderListAdapter, item: OrderBean?, view: View) {
        next.onOrderClick(item)
    }

    override fun convert(holder: BaseViewHolder?, item: OrderBean?) {
        holder?:return
        val v = holder.itemView
        v?:return

        // The listener is set before the null check, so a row with a null item still reports a
        // click, with null.
        v?.setOnClickListener { handleOrderClick(this, item, it) }

        if (item == null) {
            return
        }

        // date holds subscriptionDate and buy holds the item's date field; the date line is hidden
        // only when both are blank.
        val date = item.subscriptionDate
        val buy = item.date
        v.findViewById<TextView>(R.id.tvCustomerName).text = StringUtls.getFitString(item.customerName)
        v.findViewById<TextView>(R.id.tvCustomerPhone).text = StringUtls.getFitString(item.customerPhone)
        v.findViewById<TextView>(R.id.tvRoomName).text = StringUtls.getFitString(item.roomName)
        // 产品类型
        v.findViewById<TextView>(R.id.tvOrderRoomType).text =
            StringUtls.getFitString(DirectionaryHelper.getDirectionaryValue(mContext,"productType", item.productType))

        // 两个日期都为空时隐藏日期栏
        if (date.isNullOrBlank()&&buy.isNullOrBlank()) {
            v.findViewById<LinearLayout>(R.id.llOrderDate).visibility = View.GONE
        } else {
            v.findViewById<LinearLayout>(R.id.llOrderDate).visibility = View.VISIBLE
            // Type "1" gets the subscription-date title; every other type, null included, gets the
            // signing-date title.
            if (item.type == "1") {
                v.findViewById<TextView>(R.id.tvOrderDateTitle).text = "认购日期:"
            } else {
                v.findViewById<TextView>(R.id.tvOrderDateTitle).text = "签约日期:"
            }


            // subscriptionDate wins. date is shown only when subscriptionDate is blank, under
            // whichever title the type chose, so a type "2" order with a subscriptionDate shows
            // that value under the signing title.
            if (date.isNullOrBlank()) {
                v.findViewById<TextView>(R.id.tvOrderDate).text = StringUtls.getFitString(item.date)
            } else {
                v.findViewById<TextView>(R.id.tvOrderDate).text = StringUtls.getFitString(item.subscriptionDate)
            }
        }


        // As with the date title, any type other than "1" is labelled as signing.
        v.findViewById<TextView>(R.id.tvOrderType).text = if (item.type == "1") "认购" else "签约"
        // Status text is set only for types "1" and "2"; any other type clears it.
        if (item.type == "1") {
            v.findViewById<TextView>(R.id.tvOrderStatus).text =
                DirectionaryHelper.getDirectionaryValue(v.context ,"orderStatus", item.showStatus)

        } else if (item.type == "2") {
            v.findViewById<TextView>(R.id.tvOrderStatus).text =
                DirectionaryHelper.getDirectionaryValue(v.context ,"appStatus", item.showStatus)
        } else {
            v.findViewById<TextView>(R.id.tvOrderStatus).text = ""
        }

        // Colour and icon are picked from the displayed dictionary text, so these literals must
        // match the dictionary values exactly. Text matching no branch gets the grey colour and
        // no icon.
        val orderStatus = v.findViewById<TextView>(R.id.tvOrderStatus)?.text?:""

        // Example: "已驳回" gets the reject icon, while "已签约" and the first group share the complete
        // icon and colour. The else branch clears the icon so a recycled row doesn't keep the
        // previous status's icon.
        when(orderStatus){
            "已全款","已交房","已审核"->{
                v.findViewById<TextView>(R.id.tvOrderStatus).apply {
                    setTextColor(ContextCompat.getColor(v.context, R.color.clib_color_4A6DDB))
                    setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.clib_icon_order_status_complete, 0, 0, 0
                    )
                }
            }
            "退签中","回款中","待审核","未签约","退购中","待提交"->{
                v.findViewById<TextView>(R.id.tvOrderStatus).apply {
                    setTextColor(ContextCompat.getColor(v.context, R.color.clib_color_f2863a))
                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.clib_icon_order_status, 0, 0, 0)
                }
            }
            "已退购","已退签"->{
                v.findViewById<TextView>(R.id.tvOrderStatus).apply {
                    setTextColor(ContextCompat.getColor(v.context, R.color.clib_color_999999))
                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.clib_icon_order_status_retired, 0, 0, 0)
                }
            }
            "已驳回"->{
                v.findViewById<TextView>(R.id.tvOrderStatus).apply {
                    setTextColor(ContextCompat.getColor(v.context, R.color.clib_color_e0593d))
                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.clib_icon_order_status_reject, 0, 0, 0)
                }
            }
            "已签约"->{
                v.findViewById<TextView>(R.id.tvOrderStatus).apply {
                    setTextColor(ContextCompat.getColor(v.context, R.color.clib_color_4A6DDB))
                    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.clib_icon_order_status_complete,0,0,0)
                }
            }
            else->{
                v.findViewById<TextView>(R.id.tvOrderStatus).apply {
                    setTextColor(ContextCompat.getColor(v.context, R.color.clib_color_999999))
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }


        // These three statuses hide the date line even when a date exists. This check comes after
        // the date block, so it overrides the VISIBLE set there.
        if (v.findViewById<TextView>(R.id.tvOrderStatus).text == "待审核" || v.findViewById<TextView>(R.id.tvOrderStatus).text == "待提交" || v.findViewById<TextView>(R.id.tvOrderStatus).text == "已驳回") {
            v.findViewById<LinearLayout>(R.id.llOrderDate).visibility = View.GONE
        }

        // Both branches set visibility explicitly, so recycled rows follow the current flag.
        if (showCallButton) {
            v.findViewById<TextView>(R.id.tvCallCustomerPhone).visibility = View.VISIBLE

        } else {
            v.findViewById<TextView>(R.id.tvCallCustomerPhone).visibility = View.GONE
        }

        // item can't be null here because of the early return, so callCustomer can take a non-null
        // OrderBean.
        v.findViewById<TextView>(R.id.tvCallCustomerPhone).setOnClickListener { callCustomer(v,item,it) }
    }

    private fun callCustomer(v: View, item: OrderBean, it: View) {
        // Only the view's context is used to start the dial.
        RoutePaths.dialPhone(v.context, item.customerPhone)
    }
}
