/*
 * Fills each order card from an OrderBean in BaseQuickAdapter's convert and passes the item to
 * next when the card is tapped. Customer, phone, room, consultant and product type texts are set
 * first. Then the date row is shown or hidden and titled by order type, and a status text is
 * picked by type. Finally the status colour and icon are chosen by matching the status text now on
 * screen, so the text step must run before the colour step.
 */
package com.renbevo.modulemanager.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.lorlatra.commonlibrary.model.result.OrderBean
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulemanager.R

class OrderListAdapter(list: ArrayList<OrderBean>, var next: (OrderBean?) -> Unit) : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.manager_item_my_order_list, list) {

    override fun convert(helper: BaseViewHolder?, item: OrderBean?) {
        helper?.itemView?.run {
            // The click listener is set before the null check, so a card bound with a null item
            // still calls next with null.
            setOnClickListener { next(item) }
            item?.let { orderBean ->
                findViewById<TextView>(R.id.tvCustomerName).text = StringUtls.getFitString(orderBean.customerName)
                findViewById<TextView>(R.id.tvCustomerPhone).text = StringUtls.getFitString(orderBean.customerPhone)
                findViewById<TextView>(R.id.tvRoomName).text = StringUtls.getFitString(orderBean.roomName)
                findViewById<TextView>(R.id.tvConsultantName).text = StringUtls.getFitString(orderBean.counselorName)
                findViewById<TextView>(R.id.tvOrderRoomType).text = StringUtls.getFitString(DirectionaryHelper.getDirectionaryValue(mContext, "productType", orderBean.productType))
                GlideUtils.loadCycleUser(orderBean.headPortrait, findViewById<ImageView>(R.id.ivCustomerIcon))
                //订单时间
                if (orderBean.subscriptionDate.isNullOrBlank() && orderBean.date.isNullOrBlank() && orderBean.backDate.isNullOrBlank()) {
                    findViewById<LinearLayout>(R.id.llOrderDate).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llOrderDate).visibility = View.VISIBLE
                    // subscriptionDate takes priority over date. For types 3 and 4 the value
                    // written here is then replaced by backDate below. Example: type "3" with
                    // subscriptionDate blank and both date and backDate set first shows date, then
                    // ends up showing backDate.
                    if (orderBean.subscriptionDate.isNullOrBlank()) {
                        findViewById<TextView>(R.id.tvOrderDate).text = StringUtls.getFitString(orderBean.date)
                    } else {
                        findViewById<TextView>(R.id.tvOrderDate).text = StringUtls.getFitString(orderBean.subscriptionDate)
                    }
                    // Types "1" to "4" each write their own title label. Types "3" and "4" show
                    // backDate even when it is blank, because that assignment runs regardless of
                    // what the earlier branch wrote.
                    when (orderBean.type) {
                        "1" -> {
                            findViewById<TextView>(R.id.tvOrderDateTitle).text = "认购日期:"
                        }
                        "2" -> {
                            findViewById<TextView>(R.id.tvOrderDateTitle).text = "签约日期:"
                        }
                        "3" -> {
                            findViewById<TextView>(R.id.tvOrderDateTitle).text = "退购日期:"
                            findViewById<TextView>(R.id.tvOrderDate).text = StringUtls.getFitString(orderBean.backDate)
                        }
                        "4" -> {
                            findViewById<TextView>(R.id.tvOrderDateTitle).text = "退签日期:"
                            findViewById<TextView>(R.id.tvOrderDate).text = StringUtls.getFitString(orderBean.backDate)
                        }
                    }
                }
                //订单状态文字
                when (orderBean.type) {
                    "1" -> {
                        findViewById<TextView>(R.id.tvOrderStatus).text = DirectionaryHelper.getDirectionaryValue(context, "orderStatus", orderBean.showStatus)
                    }
                    "2" -> {
                        findViewById<TextView>(R.id.tvOrderStatus).text = DirectionaryHelper.getDirectionaryValue(context, "appStatus", orderBean.showStatus)
                    }
                    "3", "4" -> {
                        when (orderBean.businessResult) {
                            "1" -> {
                                findViewById<TextView>(R.id.tvOrderStatus).text = "已通过"
                            }
                            "2" -> {
                                findViewById<TextView>(R.id.tvOrderStatus).text = "已驳回"
                            }
                            "3" -> {
                                findViewById<TextView>(R.id.tvOrderStatus).text = "待审核"
                            }
                            else -> {
                                findViewById<TextView>(R.id.tvOrderStatus).text = ""
                            }
                        }
                    }
                    else -> {
                        findViewById<TextView>(R.id.tvOrderStatus).text = ""
                    }
                }
                //按订单状态设置颜色和图标
                when (findViewById<TextView>(R.id.tvOrderStatus).text) {
                    "已驳回" -> {
                        findViewById<TextView>(R.id.tvOrderStatus).setTextColor(ContextCompat.getColor(context, R.color.clib_color_e0593d))
                        findViewById<TextView>(R.id.tvOrderStatus).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.clib_icon_order_status_reject, 0, 0, 0)
                    }
                    "已退购", "已退签" -> {
                        findViewById<TextView>(R.id.tvOrderStatus).setTextColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                        findViewById<TextView>(R.id.tvOrderStatus).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.clib_icon_order_status_retired, 0, 0, 0)
                    }
                    "退签中", "回款中", "待审核", "未签约", "退购中", "待提交" -> {
                        findViewById<TextView>(R.id.tvOrderStatus).setTextColor(ContextCompat.getColor(context, R.color.clib_color_f2863a))
                        findViewById<TextView>(R.id.tvOrderStatus).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.clib_icon_order_status, 0, 0, 0)
                    }
                    "已通过", "已全款", "已交房", "已审核", "已签约" -> {
                        findViewById<TextView>(R.id.tvOrderStatus).setTextColor(ContextCompat.getColor(context, R.color.clib_color_4A6DDB))
                        findViewById<TextView>(R.id.tvOrderStatus).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.clib_icon_order_status_complete, 0, 0, 0)
                    }
                    else -> {
                        // Unmatched or empty status text gets clib_color_999999, and passing zero
                        // resource ids clears the icon, so a reused view does not keep an earlier
                        // icon.
                        findViewById<TextView>(R.id.tvOrderStatus).setTextColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                        findViewById<TextView>(R.id.tvOrderStatus).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
            }
        }
    }
}
