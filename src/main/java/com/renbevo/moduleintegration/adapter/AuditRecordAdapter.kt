/*
 * Binds each appeal audit record to one row of a list, choosing labels, badge colours, icon and
 * reason block from the record's numeric state. The adapter base class inflates
 * integration_item_audit_record for every row and calls convert with the row's holder and item.
 * convert first writes the shared fields and a set of defaults, then the when on state overrides
 * them. Because rows are recycled, each view that a branch changes is either reset before the when
 * or written by every branch.
 */
package com.renbevo.moduleintegration.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.model.result.AppealNode

class AuditRecordAdapter(result: ArrayList<AppealNode>?) : BaseQuickAdapter<AppealNode, BaseViewHolder>(R.layout.integration_item_audit_record, result) {
    override fun convert(helper: BaseViewHolder?, item: AppealNode?) {
        // A null holder, view or item leaves the row as it was last bound, so a recycled row can
        // still show the previous record's data.
        if (helper != null && helper.itemView != null && item != null) {
            helper.itemView.findViewById<TextView>(R.id.tvStatusTitle).text = StringUtls.getFitString(item.node)
            helper.itemView.findViewById<TextView>(R.id.tvAuditName).text = StringUtls.getFitString(item.operator)
            helper.itemView.findViewById<TextView>(R.id.tvAuditDate).text = StringUtls.getFitString(item.appealTime)
            // The badge is made visible again on each bind, because state 0 and unknown states
            // hide it and a recycled row would otherwise stay hidden for a later state 3 or 4.
            helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).visibility = View.VISIBLE
            // Auditor-side titles are the defaults and only state 0 swaps them, so they are
            // rewritten here or a row reused from a state 0 record would keep the appellant
            // titles.
            helper.itemView.findViewById<TextView>(R.id.tvAppealNameTitle).text = "审核人："
            helper.itemView.findViewById<TextView>(R.id.tvAuditDateTitle).text = "审核时间："
            // Default icon, kept by state 0 and by unknown states; states 3 and 4 replace it.
            helper.itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.clib_audit_status_icon_one)
            // State 0 is the appeal entry itself: no badge and no reason, with the titles switched
            // from auditor wording to appellant wording. Only state 4 shows the reject reason
            // block. Any other state shows neither badge nor reason, with the defaults set above.
            when (item.state) {
                0 -> {
                    helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).visibility = View.GONE
                    helper.itemView.findViewById<RelativeLayout>(R.id.rlAuditReason).visibility = View.GONE
                    helper.itemView.findViewById<TextView>(R.id.tvAppealNameTitle).text = "申诉人："
                    helper.itemView.findViewById<TextView>(R.id.tvAuditDateTitle).text = "申诉时间："
                }
                // Approved: blue badge and pass icon with the reason block hidden, so the reason
                // title is left as it was.
                3 -> {
                    helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).setBackgroundResource(R.drawable.clib_shape_rec_fill_4a6ddb_r2)
                    helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).setTextColor(ContextCompat.getColor(helper.itemView.context, R.color.clib_color_4A6DDB))
                    helper.itemView.findViewById<RelativeLayout>(R.id.rlAuditReason).visibility = View.GONE
                    helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).text = "通过"
                    helper.itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.clib_audit_status_icon_pass)
                }
                4 -> {
                    helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).setBackgroundResource(R.drawable.clib_shape_rec_fill_e0593d_r2)
                    helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).setTextColor(ContextCompat.getColor(helper.itemView.context, R.color.clib_color_e0593d))
                    helper.itemView.findViewById<RelativeLayout>(R.id.rlAuditReason).visibility = View.VISIBLE
                    helper.itemView.findViewById<TextView>(R.id.tvAuditReasonTitle).text = "驳回原因："
                    helper.itemView.findViewById<TextView>(R.id.tvAuditReason).text = StringUtls.getFitString(item.rejectReason)
                    helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).text = "驳回"
                    helper.itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.clib_audit_status_icon_fail)
                }
                else -> {
                    helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).visibility = View.GONE
                    helper.itemView.findViewById<RelativeLayout>(R.id.rlAuditReason).visibility = View.GONE
                }
            }
        }
    }

}
