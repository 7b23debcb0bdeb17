/*
 * Binds each payment-collection task to a row showing its room, customer, counselor, planned date
 * and amount, and calls next with the task when the row is tapped. After the texts are written,
 * statusStr selects a text colour and leading icon for the status label from three known values.
 */
package com.renbevo.modulemanager.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.result.ReceiveTaskBean
import java.util.ArrayList

/**
 * 收款列表适配器
 */
class ReceiveTaskAdapter(
    list: ArrayList<ReceiveTaskBean>?,
    var next: (ReceiveTaskBean) -> Unit
) :
    BaseQuickAdapter<ReceiveTaskBean, BaseViewHolder>(R.layout.manager_item_receive_task, list) {

    private fun onItemViewClick(item: ReceiveTaskBean, view: View?) {
        next.invoke(item)
    }

    /**
     * BaseQuickAdapter calls this for each row it binds. A null holder or bean skips the whole
     * bind, so in that case a reused row keeps its earlier contents.
     */
    override fun convert(holder: BaseViewHolder?, bean: ReceiveTaskBean?) {
        holder?.itemView?.apply {
            bean?.run {
                findViewById<TextView>(R.id.tvRoomName).text = StringUtls.getFitString(roomName)
                findViewById<TextView>(R.id.tvStatusStr).text = StringUtls.getFitString(statusStr)
                findViewById<TextView>(R.id.tvcustomerName).text = StringUtls.getFitString(customerName)
                findViewById<TextView>(R.id.tvcustomerPhone).text = StringUtls.getFitString(customerPhone)
                // The fixed prefix and the value are joined into one string, so the layout needs
                // no separate label view for the date or the amount.
                findViewById<TextView>(R.id.tvplannedPaymentDate).text = "计划日期：" + StringUtls.getFitString(plannedPaymentDate)
                findViewById<TextView>(R.id.tvplannedPaymentPrice).text = "计划金额：" + StringUtls.getFitString(plannedPaymentPrice)
                // The receipt type is wrapped in full-width parentheses on its own view.
                findViewById<TextView>(R.id.tvreceiptTypeStr).text = "（" + StringUtls.getFitString(receiptTypeStr) + "）"
                findViewById<TextView>(R.id.tvcounselorName).text = StringUtls.getFitString(counselorName)
                /*加载头像*/
                GlideUtils.loadCycleUser(headPortrait, findViewById(R.id.ivheadPortrait))
                // Inside bean?.run, this refers to the bean, not the item view, so next receives
                // the bound task while it is the clicked view. The listener is replaced on every
                // bind, so a reused row always reports its current task.
                setOnClickListener {
                    onItemViewClick(this, it)
                }

                // Matches the exact display string. Each branch sets a colour and an icon
                // together, so the label's text colour and left drawable always come from the same
                // branch.
                when (statusStr) {
                    "待办" -> {
                        findViewById<TextView>(R.id.tvStatusStr).setTextColor(
                            ContextCompat.getColor(
                                context,
                                com.renbevo.commonlibrary.R.color.clib_color_f2863a
                            )
                        )
                        // The zeros for top, right and bottom mean no drawable on those sides, so
                        // only the left icon is shown.
                        findViewById<TextView>(R.id.tvStatusStr).setCompoundDrawablesWithIntrinsicBounds(
                            com.renbevo.commonlibrary.R.mipmap.clib_icon_order_status,
                            0,
                            0,
                            0
                        )
                    }
                    "未开始" -> {
                        findViewById<TextView>(R.id.tvStatusStr).setTextColor(
                            ContextCompat.getColor(context, com.renbevo.commonlibrary.R.color.clib_color_999999)
                        )
                        findViewById<TextView>(R.id.tvStatusStr).setCompoundDrawablesWithIntrinsicBounds(
                            com.renbevo.commonlibrary.R.mipmap.clib_icon_order_status_retired,
                            0,
                            0,
                            0
                        )
                    }
                    "逾期未处理" -> {
                        findViewById<TextView>(R.id.tvStatusStr).setTextColor(
                            ContextCompat.getColor(
                                context,
                                com.renbevo.commonlibrary.R.color.clib_color_e0593d
                            )
                        )
                        findViewById<TextView>(R.id.tvStatusStr).setCompoundDrawablesWithIntrinsicBounds(
                            com.renbevo.commonlibrary.R.mipmap.clib_icon_order_status_reject,
                            0,
                            0,
                            0
                        )
                    }
                }
            }
        }
    }
}
