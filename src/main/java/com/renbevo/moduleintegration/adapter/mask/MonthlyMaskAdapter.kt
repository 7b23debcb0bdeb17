/*
 * Binds one ScoreDetailsListResult per row: a date, labelled current score, deduction and addition
 * figures, an optional notice, and a nested vertical list of score details shown by
 * IntegrationDetailsChildAdapter. The notice goes to one of two views depending on its type. The
 * row's divider is hidden on the last row. MonthlyZeroAdapter uses this adapter for the records
 * nested under each zero-score date.
 */
package com.renbevo.moduleintegration.adapter.mask

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.adapter.IntegrationDetailsChildAdapter
import com.lorlatra.commonlibrary.model.result.mask.ScoreDetailsListResult
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.R

import java.util.ArrayList

class MonthlyMaskAdapter(list: ArrayList<ScoreDetailsListResult>?) :
    BaseQuickAdapter<ScoreDetailsListResult, BaseViewHolder>(R.layout.integration_item_monthly_mask, list) {
    override fun convert(helper: BaseViewHolder?, result: ScoreDetailsListResult?) {
        helper?.itemView?.run {
            // A null result returns before any view is set, so a recycled row keeps whatever it
            // last showed.
            if (result == null) return
            findViewById<TextView>(R.id.tvIntegrationDateTime).text = StringUtls.getFitString(result.date)
            findViewById<TextView>(R.id.tvCurScore).text =
                "积分：${StringUtls.getNumWithSizeOne(result.statistics?.curScore)}"
            findViewById<TextView>(R.id.tvYesterdayDeduction).text =
                "扣分：${StringUtls.getNumWithSizeOne(result.statistics?.yesterdayDeduction)}"
            findViewById<TextView>(R.id.tvYesterdayAddPoints).text =
                "加分：+${StringUtls.getNumWithSizeOne(result.statistics?.yesterdayAddPoints)}"
            // Non-empty content with dynamicType 2 goes to the rlTip block through tvRemindTip,
            // and any other type goes to tvRemindMessage; empty content hides both. Every branch
            // sets both visibilities because rows are recycled.
            if (StringUtls.isNotEmpty(result.dynamic?.dynamicContent)) {
                if (result.dynamic?.dynamicType == 2) {
                    findViewById<TextView>(R.id.tvRemindMessage).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rlTip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvRemindTip).text = result.dynamic?.dynamicContent
                } else {
                    findViewById<TextView>(R.id.tvRemindMessage).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rlTip).visibility = View.GONE
                    findViewById<TextView>(R.id.tvRemindMessage).text = result.dynamic?.dynamicContent
                }
            } else {
                findViewById<TextView>(R.id.tvRemindMessage).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlTip).visibility = View.GONE
            }
            val rvMaskChild = helper.itemView.findViewById<RecyclerView>(R.id.rvMaskChild)
            // The child adapter is built once per row view and reused; later binds swap its list
            // through setNewData.
            if (rvMaskChild.adapter == null) {
                val monthlyMaskAdapter = IntegrationDetailsChildAdapter(result.scoreDetails)
                rvMaskChild.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                rvMaskChild.adapter =
                    monthlyMaskAdapter
            } else {
                (rvMaskChild.adapter as IntegrationDetailsChildAdapter?)?.setNewData(result.scoreDetails)
            }
            if (helper.layoutPosition == data.size - 1) {
                findViewById<View>(R.id.vDivideLine).visibility = View.GONE
            } else {
                findViewById<View>(R.id.vDivideLine).visibility = View.VISIBLE
            }
        }
    }
}
