/*
 * Fills the follow-up and annotation section of the customer detail screen from the view model's
 * followRecords, looking up each view by id on the activity. When records exist, it shows the
 * count and the first record's remark, time and operator, and wires a copy button for that remark.
 * It shows the check-all link only when there is more than one record. With no records, it hides
 * the record layout and progress view, shows the empty-state text and sets the count to zero.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorlatra.commonlibrary.model.result.FollowRecord
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.CustomerViewModel

internal class CopyFollowRecordAction(
    private val model: CustomerViewModel,
    private val activity: CustomerDetailsActivity
) : () -> Unit {
    override fun invoke() {
        // Only index 0 of followRecords is rendered; for example, with 3 records the title reads
        // 共3条, only the first record appears and the check-all link is shown.
        if (model.followRecords.size > 0) {
            activity.findViewById<TextView>(R.id.tvFollowRecordsCount).text =
                "跟进&批注（共${model.followRecords.size}条）"
            activity.findViewById<LinearLayout>(R.id.llOuter).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.viewProgress).visibility =
                View.VISIBLE
            activity.findViewById<TextView>(R.id.tvNoFollows).visibility = View.GONE
            val record = model.followRecords[0]
            activity.findViewById<TextView>(R.id.tvRemark).text =
                StringUtls.getFitString(record.gistRemark)
            // createTime is rendered as yyyy-MM-dd HH:mm, using a 24-hour clock.
            activity.findViewById<TextView>(R.id.tvOprateTime).text =
                DateUtils.formatTime("yyyy-MM-dd HH:mm", record.createTime)
            // Category 4 labels the operator as the follow-up person and 12 as the annotator. Any
            // other category leaves tvOprateName with whatever text it already held.
            when (record.category) {
                4 -> {
                    activity.findViewById<TextView>(R.id.tvOprateName).text =
                        "跟进人：${StringUtls.getFitString(record.operatorName)}"
                }
                12 -> {
                    activity.findViewById<TextView>(R.id.tvOprateName).text =
                        "批注人：${StringUtls.getFitString(record.operatorName)}"
                }
            }
            // The click handler captures this record, so running the action again rebinds the copy
            // button to the current first record.
            activity.findViewById<TextView>(R.id.tvCopyContent).setOnClickListener {
                copyFollowRecordRemark(
                    activity,
                    record,
                    it
                )
            }
            if (model.followRecords.size == 1) {
                activity.findViewById<TextView>(R.id.tvCheckAllFollows).visibility =
                    View.GONE
            } else {
                activity.findViewById<TextView>(R.id.tvCheckAllFollows).visibility =
                    View.VISIBLE
            }
        } else {
            // This branch leaves tvRemark, tvOprateTime, tvOprateName, the copy listener and
            // tvCheckAllFollows as they were last set.
            activity.findViewById<LinearLayout>(R.id.llOuter).visibility = View.GONE
            activity.findViewById<View>(R.id.viewProgress).visibility =
                View.GONE
            activity.findViewById<TextView>(R.id.tvNoFollows).visibility =
                View.VISIBLE
            activity.findViewById<TextView>(R.id.tvFollowRecordsCount).text =
                "跟进&批注（共0条）"
        }
    }

    /**
     * Copies the remark after getFitString, the same text shown in tvRemark, and passes Utils.copy
     * a success message to go with it.
     */
    private fun copyFollowRecordRemark(
        activity: CustomerDetailsActivity,
        followRecord: FollowRecord,
        view: View
    ) {
        Utils.copy(
            activity,
            StringUtls.getFitString(followRecord.gistRemark),
            "跟进记录复制成功"
        )
    }
}
