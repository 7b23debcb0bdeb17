/*
 * Binds each payment receipt record to a row laid out like the collection-task list. The date and
 * amount come from the recorded universalTime and universalMoney, and the status from
 * receiptRecordStatusStr. Tapping a row calls next with that record. The status string picks one
 * of four colour and icon pairs for the status label.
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
 * 回款列表适配器
 */
class ReceiveTaskComeAdapter(
    list: ArrayList<ReceiveTaskBean>?,
    var next: (ReceiveTaskBean) -> Unit
) :
    BaseQuickAdapter<ReceiveTaskBean, BaseViewHolder>(R.layout.manager_item_receive_task_come, list) {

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
                // Both the label text and the when below read receiptRecordStatusStr, so the shown
                // status and its styling come from the same field.
                findViewById<TextView>(R.id.tvStatusStr).text = StringUtls.getFitString(receiptRecordStatusStr)
                findViewById<TextView>(R.id.tvcustomerName).text = StringUtls.getFitString(customerName)
                findViewById<TextView>(R.id.tvcustomerPhone).text = StringUtls.getFitString(customerPhone)
                // The view ids keep their planned-payment names, but here they show the received
                // date and amount with "回款" prefixes.
                findViewById<TextView>(R.id.tvplannedPaymentDate).text = "回款日期：" + StringUtls.getFitString(universalTime)
                findViewById<TextView>(R.id.tvplannedPaymentPrice).text = "回款金额：" + StringUtls.getFitString(universalMoney)
                findViewById<TextView>(R.id.tvreceiptTypeStr).text = "（" + StringUtls.getFitString(receiptTypeStr) + "）"
                findViewById<TextView>(R.id.tvcounselorName).text = StringUtls.getFitString(counselorName)
                /*加载头像*/
                GlideUtils.loadCycleUser(headPortrait, findViewById(R.id.ivheadPortrait))
                // Inside bean?.run, this refers to the bean, so next receives the bound record.
                // The listener is reset on every bind, so a reused row reports its current record.
                setOnClickListener {
                    onItemViewClick(this, it)
                }

                // Matches four exact display strings, and each one sets a text colour and a left
                // icon together. "待确认" uses the same colour and icon as "待办" in the
                // collection-task list.
                when (receiptRecordStatusStr) {
                    "待确认" -> {
                        findViewById<TextView>(R.id.tvStatusStr).setTextColor(
                            ContextCompat.getColor(
                                context,
                                com.renbevo.commonlibrary.R.color.clib_color_f2863a
                            )
                        )
                        findViewById<TextView>(R.id.tvStatusStr).setCompoundDrawablesWithIntrinsicBounds(
                            com.renbevo.commonlibrary.R.mipmap.clib_icon_order_status,
                            0,
                            0,
                            0
                        )
                    }
                    "已入账" -> {
                        // "已入账" is the only status in either receipt list that uses the complete
                        // icon, paired with its own colour resource.
                        findViewById<TextView>(R.id.tvStatusStr).setTextColor(
                            ContextCompat.getColor(context, com.renbevo.commonlibrary.R.color.clib_color_4A6DDB)
                        )
                        findViewById<TextView>(R.id.tvStatusStr).setCompoundDrawablesWithIntrinsicBounds(
                            com.renbevo.commonlibrary.R.mipmap.clib_icon_order_status_complete,
                            0,
                            0,
                            0
                        )
                    }
                    "已作废" -> {
                        findViewById<TextView>(R.id.tvStatusStr).setTextColor(
                            ContextCompat.getColor(
                                context,
                                com.renbevo.commonlibrary.R.color.clib_color_999999
                            )
                        )
                        // "已作废" uses the same grey-named colour resource and retired icon as "未开始"
                        // in the collection-task list.
                        findViewById<TextView>(R.id.tvStatusStr).setCompoundDrawablesWithIntrinsicBounds(
                            com.renbevo.commonlibrary.R.mipmap.clib_icon_order_status_retired,
                            0,
                            0,
                            0
                        )
                    }
                    "已驳回" -> {
                        findViewById<TextView>(R.id.tvStatusStr).setTextColor(
                            ContextCompat.getColor(context, com.renbevo.commonlibrary.R.color.clib_color_e0593d)
                        )
                        // "已驳回" uses the same colour and reject icon as "逾期未处理" in the
                        // collection-task list. The zero arguments leave the top, right and bottom
                        // sides without a drawable.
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
