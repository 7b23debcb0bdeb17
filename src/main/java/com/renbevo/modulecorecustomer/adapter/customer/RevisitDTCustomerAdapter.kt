/*
 * Binds revisit task rows for RevisitCustomerListResult items into a single layout, showing the
 * avatar, send-type label, name, phone and required date. On every bind the click listeners on the
 * next button and the phone text are attached again. These listeners pass the row's position and
 * item to onNextClick, or the item alone to onCallClick, but only when Utils.isFastDoubleClick()
 * returns true.
 */
package com.renbevo.modulecorecustomer.adapter.customer

import android.content.Context
import android.view.View
import android.widget.ImageView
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

class RevisitDTCustomerAdapter(
    context: Context,
    list: ArrayList<RevisitCustomerListResult>?,
     var onNextClick:((position:Int,data: RevisitCustomerListResult) ->Unit),
    var onCallClick:((data: RevisitCustomerListResult) ->Unit),)
    : BaseRecycleAdapter<RevisitCustomerListResult>(context, list){

    /**
     * Four dp converted to pixels at construction; nothing in this adapter reads it.
     */
    var itemSpacing: Int = dp2pxAuto(context, 4f)

    override fun getLayoutRes(): Int = R.layout.cus_item_home_task_content_other

    override fun createViewHolder(view: View): BaseRecycleViewHolder<RevisitCustomerListResult> = object : BaseRecycleViewHolder<RevisitCustomerListResult>(view) {
        // position is the one given at bind time and is captured by the next-click listener, so
        // the callback receives the index the row had when it was last bound.
        override fun upData(position: Int, child: RevisitCustomerListResult) {
            with(itemView) {
                // 设置客户头像
                GlideUtils.loadCycleUser(child.headPortrait,findViewById<ImageView>(R.id.ivItemHomeTaskContentOtherIcon),child.gender)
                // 点击下一步
                findViewById<TextView>(R.id.tvItemHomeTaskContentOtherNext).setOnClickListener {
                    // The callback runs only when Utils.isFastDoubleClick() returns true;
                    // otherwise the click is dropped.
                    if (!Utils.isFastDoubleClick())return@setOnClickListener
                    onNextClick.invoke(position,child)
                }
                // 发送方式
                child.getTypeName().let{
                    // An empty type name hides the label instead of leaving a blank gap.
                    if(it.isNotEmpty()){
                        findViewById<TextView>(R.id.tvItemHomeTaskContentOtherSendType).text = it
                        findViewById<TextView>(R.id.tvItemHomeTaskContentOtherSendType).visibility = View.VISIBLE
                    }else findViewById<TextView>(R.id.tvItemHomeTaskContentOtherSendType).visibility = View.GONE

                }
                // 设置客户姓名
                findViewById<TextView>(R.id.tvItemHomeTaskContentOtherName).text =  StringUtls.getFitString(child.customerName)
                // 设置客户电话
                StringUtls.getFitString(child.phone)?.let {
                    findViewById<TextView>(R.id.tvItemHomeTaskContentOtherPhone).text = it
                    findViewById<TextView>(R.id.tvItemHomeTaskContentOtherPhone).visibility = if(it.isNotEmpty()) View.VISIBLE else View.GONE
                }
                // Tapping the phone goes through the same isFastDoubleClick check before
                // onCallClick gets the item.
                findViewById<TextView>(R.id.tvItemHomeTaskContentOtherPhone).setOnClickListener {
                    if (!Utils.isFastDoubleClick())return@setOnClickListener
                    onCallClick.invoke(child)
                }
                // 设置时间
                findViewById<TextView>(R.id.tvItemHomeTaskContentOtherTime).text = "要求时间："+ DateUtils.formatTime("yyyy-MM-dd", child.askTime)


            }
        }

    }
}
