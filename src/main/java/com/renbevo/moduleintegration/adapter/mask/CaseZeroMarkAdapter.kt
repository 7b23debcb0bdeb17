/*
 * Binds one building per row of a zero-score list. Each row shows a title with the building name
 * and its zero-score count, a nested vertical list of that building's records shown by
 * MonthlyZeroAdapter, and a divider that is hidden on the last row. Clicks from the nested rows
 * come back through nextClick, with the building the row currently shows added.
 */
package com.renbevo.moduleintegration.adapter.mask

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.model.result.BuildingZeroScore
import com.renbevo.moduleintegration.model.result.ZeroScoreListResult

import java.util.ArrayList

class CaseZeroMarkAdapter(
    list: ArrayList<BuildingZeroScore>?,
    var nextClick: (isSelect: Boolean?, result: ZeroScoreListResult?, item: BuildingZeroScore?) -> Unit
) : BaseQuickAdapter<BuildingZeroScore, BaseViewHolder>(R.layout.integration_item_case_zero_mask, list) {
    override fun convert(helper: BaseViewHolder?, item: BuildingZeroScore?) {
        helper?.itemView?.run {

            findViewById<TextView>(R.id.tvCaseZeroTitle).text =
                "${item?.buildingName}（${item?.buildingZeroScoreSum}次0分记录）"
            val rvCaseZeroMaskChild = helper.itemView.findViewById<RecyclerView>(R.id.rvCaseZeroMaskChild)
            // The tag holds the item bound right now. The click lambda is built on first bind and
            // outlives rebinding of this recycled row, so it reads the tag to report the current
            // building rather than the first one.
            rvCaseZeroMaskChild.setTag(R.id.rvCaseZeroMaskChild, item)
            // The nested adapter is created once per row view; later binds only swap its data with
            // setNewData.
            if (rvCaseZeroMaskChild.adapter == null) {
                val monthlyZeroAdapter = MonthlyZeroAdapter(item?.zeroScoreList) { isSelect, result ->
                    nextClick(isSelect, result, rvCaseZeroMaskChild.getTag(R.id.rvCaseZeroMaskChild) as BuildingZeroScore?)
                }
                rvCaseZeroMaskChild.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                rvCaseZeroMaskChild.adapter =
                    monthlyZeroAdapter
            } else {
                (rvCaseZeroMaskChild.adapter as MonthlyZeroAdapter?)?.setNewData(item?.zeroScoreList)
            }
            // With 3 items, only position 2 hides vDivideLine. Both branches set visibility
            // because a recycled row may keep the other state.
            if (helper.layoutPosition == data.size - 1) {
                findViewById<View>(R.id.vDivideLine).visibility = View.GONE
            } else {
                findViewById<View>(R.id.vDivideLine).visibility = View.VISIBLE
            }
        }
    }
}
