/*
 * Shows revisit customer rows in the single layout returned by getLayoutRes, and createViewHolder
 * supplies a holder whose upData binds one RevisitCustomerListResult at its position. The row's
 * next button passes position and data to itemClick, and tapping the phone passes the data to
 * callNext. Both taps are gated by Utils.isFastDoubleClick first. Avatar, send type label, name,
 * phone and required time are refreshed on every bind.
 */
package com.renbevo.modulecorecustomer.adapter.customer

import android.content.Context
import android.view.View
import android.widget.TextView
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.customer.RevisitCustomerListResult

class RevisitCustomerAdapter(
    context: Context,
    list: ArrayList<RevisitCustomerListResult>?,
    itemClickListener: (position: Int, data: RevisitCustomerListResult) -> Unit,
    callNextListener: (data: RevisitCustomerListResult) -> Unit
) :
    BaseRecycleAdapter<RevisitCustomerListResult>(context, list) {
    /**
     * Public vars seeded from the constructor, so a caller can swap the handlers later; the holder
     * reads them at tap time through this@RevisitCustomerAdapter.
     */
    var itemClick: (position: Int, data: RevisitCustomerListResult) -> Unit = itemClickListener
    var callNext: (data: RevisitCustomerListResult) -> Unit = callNextListener
    override fun getLayoutRes(): Int {
        return R.layout.cus_item_home_task_content_other
    }

    var itemSpacing: Int = dp2pxAuto(context, 4f)
    override fun createViewHolder(view: View): BaseRecycleViewHolder<RevisitCustomerListResult> {
        return object : BaseRecycleViewHolder<RevisitCustomerListResult>(view) {
            /**
             * Runs on every bind, and the listeners are set again each time so that they capture
             * the current child and position.
             */
            override fun upData(position: Int, child: RevisitCustomerListResult) {
                // 头像
                GlideUtils.loadCycleUser(
                    child.headPortrait,
                    itemView.findViewById(R.id.ivItemHomeTaskContentOtherIcon),
                    child.gender
                )
                // 去回访
                itemView.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherNext)
                    .setOnClickListener {
                        // The handler continues only when isFastDoubleClick returns true.
                        if (!Utils.isFastDoubleClick()) return@setOnClickListener
                        this@RevisitCustomerAdapter.itemClick(position, child)
                    }
                // 发送类型
                val typeName = child.getTypeName()
                // A null or empty type name hides the label instead of showing blank text.
                if (typeName.isNullOrEmpty().not()) {
                    itemView.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherSendType)
                        .text = typeName
                    itemView.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherSendType)
                        .visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherSendType)
                        .visibility = View.GONE
                }
                // 客户名称
                itemView.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherName).text =
                    StringUtls.getFitString(child.customerName)
                // 客户电话
                StringUtls.getFitString(child.phone)?.let {
                    // Skipped entirely when getFitString returns null; an empty result hides the
                    // phone view.
                    itemView.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherPhone).text = it
                    itemView.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherPhone).visibility =
                        if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                itemView.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherPhone)
                    .setOnClickListener {
                        // Same isFastDoubleClick gate as the next button.
                        if (!Utils.isFastDoubleClick()) return@setOnClickListener
                        this@RevisitCustomerAdapter.callNext(child)
                    }
                // 要求时间
                itemView.findViewById<TextView>(R.id.tvItemHomeTaskContentOtherTime).text =
                    "要求时间：${DateUtils.formatTime("yyyy-MM-dd", child.askTime)}"
            }
        }
    }
}
