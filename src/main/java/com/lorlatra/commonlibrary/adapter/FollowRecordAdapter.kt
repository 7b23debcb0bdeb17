/*
 * Binds follow records to rows that show the formatted creation time, an operator line for certain
 * categories and the record remark. A copy button hands the remark to Utils.copy with a fixed
 * success message.
 */
package com.lorlatra.commonlibrary.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.FollowRecord
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils

class FollowRecordAdapter(list: ArrayList<FollowRecord>) : BaseQuickAdapter<FollowRecord, BaseViewHolder>(R.layout.clib_rv_customer_detail_follow_record_drop, list) {
    override fun convert(holder: BaseViewHolder?, record: FollowRecord?) {
        holder?.itemView?.run {
            // The return exits convert itself, so a null record leaves the row as it was after its
            // last bind.
            if (record == null) return

            // createTime is formatted with the pattern yyyy-MM-dd HH:mm through
            // DateUtils.formatTime.
            findViewById<TextView>(R.id.tvOprateTime).setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", record.createTime))

            // Only categories 4 and 12 write the operator label, each with its own prefix. Any
            // other or null category leaves tvOprateNameWorkNo empty on this bind.
            findViewById<TextView>(R.id.tvOprateNameWorkNo).setText("")
            record.category?.let {
                when (it) {

                    4 -> {
                        findViewById<TextView>(R.id.tvOprateNameWorkNo).setText("跟进人：${StringUtls.getFitString(record?.operatorName)}")
                    }
                    12 -> {
                        findViewById<TextView>(R.id.tvOprateNameWorkNo).setText("批注人：${StringUtls.getFitString(record?.operatorName)}")
                    }
                }
            }

            findViewById<TextView>(R.id.tvRemark).setText(StringUtls.getFitString(record.gistRemark))

            // The listener is reset on each bind, and it reads gistRemark when tapped, so it
            // copies the record that is currently shown.
            findViewById<TextView>(R.id.tvCopyContent).setOnClickListener {
                Utils.copy(context, StringUtls.getFitString(record.gistRemark),"跟进记录复制成功")
            }
        }
    }
}
