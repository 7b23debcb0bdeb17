/*
 * Binds zero-score records to rows with a date, a remark, a status badge and an action label
 * chosen by state, and sends row taps to a callback. The callback comes in through the constructor
 * and is kept in onItemClick, which can be replaced later. Each bind installs a new click listener
 * that passes the row's current position and its item to whatever callback is set at tap time.
 */
package com.renbevo.moduleintegration.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.model.result.ZeroAppealResult

class ZeroAppealAdapter(result: ArrayList<ZeroAppealResult>?, next: ((Int, ZeroAppealResult?) -> Unit)) : BaseQuickAdapter<ZeroAppealResult, BaseViewHolder>(R.layout.integration_item_zero_appeal, result) {
    /**
     * Read when a tap happens, not when the row is bound, so reassigning it also affects rows
     * already on screen.
     */
    var onItemClick: ((Int, ZeroAppealResult?) -> Unit) = next

    override fun convert(helper: BaseViewHolder?, item: ZeroAppealResult?) {
        if (helper != null && helper.itemView != null) {
            if (item != null) {
                helper.itemView.findViewById<TextView>(R.id.tvAuditDate).text = StringUtls.getFitString(item.zeroDate)
                helper.itemView.findViewById<TextView>(R.id.tvContent).text = StringUtls.getFitString(item.remark)
                // Both views are made visible on every bind, because the else branch hides them
                // and recycled rows would otherwise stay hidden.
                helper.itemView.findViewById<RelativeLayout>(R.id.rlGoDetails).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).visibility = View.VISIBLE
                when (item.state) {
                    // State 1 is the only one labelled as appealable with a go-appeal action.
                    // States 2, 3 and 4 share the view-details label and differ only in badge text
                    // and colour (pending, approved, rejected).
                    1 -> {
                        helper.itemView.findViewById<TextView>(R.id.tvGoDetails).text = "去申诉"
                        helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).text = "可申诉"
                        helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).setBackgroundResource(R.drawable.clib_shape_rec_fill_52b868_r2)
                        helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).setTextColor(ContextCompat.getColor(helper.itemView.context, R.color.clib_color_52b868))
                    }
                    2 -> {
                        helper.itemView.findViewById<TextView>(R.id.tvGoDetails).text = "查看详情"
                        helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).text = "待审核"
                        helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).setBackgroundResource(R.drawable.clib_shape_rec_fill_f2863a_r2)
                        helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).setTextColor(ContextCompat.getColor(helper.itemView.context, R.color.clib_color_f2863a))
                    }
                    3 -> {
                        helper.itemView.findViewById<TextView>(R.id.tvGoDetails).text = "查看详情"
                        helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).text = "已通过"
                        helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).setBackgroundResource(R.drawable.clib_shape_rec_fill_4a6ddb_r2)
                        helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).setTextColor(ContextCompat.getColor(helper.itemView.context, R.color.clib_color_4A6DDB))
                    }
                    4 -> {
                        helper.itemView.findViewById<TextView>(R.id.tvGoDetails).text = "查看详情"
                        helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).text = "已驳回"
                        helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).setBackgroundResource(R.drawable.clib_shape_rec_fill_e0593d_r2)
                        helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).setTextColor(ContextCompat.getColor(helper.itemView.context, R.color.clib_color_e0593d))
                    }
                    else -> {
                        helper.itemView.findViewById<TextView>(R.id.tvAuditStatus).visibility = View.GONE
                        helper.itemView.findViewById<RelativeLayout>(R.id.rlGoDetails).visibility = View.GONE
                    }
                }
            }
            // The listener is set even when item is null, so a tap on such a row still calls the
            // callback with a null item.
            helper.itemView.setOnClickListener {
                // The callback runs only when Utils.isFastDoubleClick() returns true; any other
                // result returns from the listener early.
                if (!Utils.isFastDoubleClick())
                    return@setOnClickListener
                // layoutPosition is read at tap time, so it reflects the row's place after any
                // insertions or removals since it was bound.
                onItemClick.invoke(helper.layoutPosition, item)
            }
        }
    }
}
