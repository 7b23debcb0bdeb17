/*
 * Binds each FollowRecord into a dropdown row showing its creation time, an operator label chosen
 * by category, and its remark. A copy button puts the remark on the clipboard. Rows with a missing
 * holder or record are left as they are.
 */
package com.lorlatra.commonlibrary.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.FollowRecord
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import kotlinx.android.synthetic.main.clib_rv_customer_detail_follow_record_drop.view.*

class PopFollowUpAdapter(list: ArrayList<FollowRecord>) :
    BaseQuickAdapter<FollowRecord, BaseViewHolder>(R.layout.clib_rv_customer_detail_follow_record_drop, list) {
    override fun convert(helper: BaseViewHolder?, followRecord: FollowRecord?) {
        helper?.itemView ?: return
        followRecord ?: return
        // createTime is shown at minute precision, with the year first and a 24-hour clock.
        helper.itemView.tvOprateTime.text = DateUtils.formatTime("yyyy-MM-dd HH:mm", followRecord.createTime)
        // Only categories 4 and 12 set this label. Any other category clears it.
        when (followRecord.category) {
            4 -> helper.itemView.tvOprateNameWorkNo.text =
                "跟进人：" + StringUtls.getFitString(followRecord.operatorName)
            12 -> helper.itemView.tvOprateNameWorkNo.text =
                "批注人：" + StringUtls.getFitString(followRecord.operatorName)
            else -> helper.itemView.tvOprateNameWorkNo.text = ""
        }
        // The shown remark and the copied text both pass through StringUtls.getFitString, so what
        // is copied matches what is displayed.
        helper.itemView.tvRemark.text = StringUtls.getFitString(followRecord.gistRemark)
        //点击复制
        helper.itemView.tvCopyContent.setOnClickListener {
            // The last argument is the message passed to Utils.copy with the copied text.
            Utils.copy(helper.itemView.context, StringUtls.getFitString(followRecord.gistRemark), "跟进记录复制成功")
        }
    }
}
