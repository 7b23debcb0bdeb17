/*
 * Binds one zero-score date per row: the date, a details button whose selected state mirrors the
 * item's isSelect, and a nested list of that date's score records shown by MonthlyMaskAdapter. A
 * tap that passes the Utils.isFastDoubleClick check hands the item's isSelect and the item itself
 * to nextClick, which CaseZeroMarkAdapter supplies.
 */
package com.renbevo.moduleintegration.adapter.mask

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.model.result.ZeroScoreListResult

import java.util.ArrayList

class MonthlyZeroAdapter(
    list: ArrayList<ZeroScoreListResult>?, var nextClick: ((isSelect: Boolean?, item: ZeroScoreListResult?) -> Unit)
) :
    BaseQuickAdapter<ZeroScoreListResult, BaseViewHolder>(R.layout.integration_item_monthly_zero, list) {

    override fun convert(helper: BaseViewHolder?, result: ZeroScoreListResult?) {
        helper?.itemView?.run {
            findViewById<TextView>(R.id.tvZeroMaskDateTime).text = "0分日期：${result?.zeroDate}"
            findViewById<TextView>(R.id.tvOperateDetails).isSelected = result?.isSelect == true
            // The listener is replaced on every bind, so it captures the result shown now. The
            // click itself does not change isSelect or the button's selected state here.
            findViewById<TextView>(R.id.tvOperateDetails).setOnClickListener {
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                LogUtil.e("fff", "item?.isSelect  =${result?.isSelect}")
                nextClick(result?.isSelect, result)
            }
            val rvMaskChild = helper.itemView.findViewById<RecyclerView>(R.id.rvZeroMaskChild)
            // The child adapter is created once per row view and later fed the new list with
            // setNewData.
            if (rvMaskChild.adapter == null) {
                val monthlZeroAdapter = MonthlyMaskAdapter(result?.scoreDetailsList)
                rvMaskChild.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                rvMaskChild.adapter = monthlZeroAdapter
            } else {
                (rvMaskChild.adapter as MonthlyMaskAdapter).setNewData(result?.scoreDetailsList)
            }
            if (helper.layoutPosition == data.size - 1) {
                findViewById<View>(R.id.vDivideLine).visibility = View.GONE
            } else {
                findViewById<View>(R.id.vDivideLine).visibility = View.VISIBLE
            }
        }
    }
}
