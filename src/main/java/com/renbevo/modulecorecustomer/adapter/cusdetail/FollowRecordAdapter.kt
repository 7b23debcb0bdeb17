/*
 * Lists follow-up records. Each row shows the remark, the operation time and the follower's name.
 * Each row also has a copy button that puts that row's remark on the clipboard.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.FollowRecordBean
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.R
import kotlinx.android.synthetic.main.cus_rv_customer_detail_new_follow_record.view.*

class FollowRecordAdapter(list: ArrayList<FollowRecordBean>) :
    BaseQuickAdapter<FollowRecordBean, BaseViewHolder>(R.layout.cus_rv_customer_detail_new_follow_record, list) {


    // Copies the same fitted remark string that tvRemark displays, so what the user sees is what
    // gets copied.
    private fun copyRemark(itemView: View, bean: FollowRecordBean, view: View) {
        Utils.copy(itemView.context, StringUtls.getFitString(bean.gistRemark))
    }

    override fun convert(holder: BaseViewHolder?, bean: FollowRecordBean?) {
        holder?.itemView?.let {
            bean ?: return
            it.tvRemark.text = StringUtls.getFitString(bean.gistRemark)
            it.tvOprateTime.text = bean.operationTime
            // The operator name is shown after a fixed prefix; a null name would be concatenated
            // as text.
            it.tvOprateNameWorkNo.text="跟进人: "+bean.operatorName
            // The listener is set again on each bind, so a recycled row captures its current bean
            // rather than an earlier one.
            it.tvCopyContent.setOnClickListener {
                copyRemark(holder.itemView,bean, it)
            }
        }
    }


}
