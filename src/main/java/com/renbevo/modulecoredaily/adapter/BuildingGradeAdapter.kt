/*
 * Binds each assessment item to a grade-detail row, with a flag that decides whether the reach
 * indicator and the explanation area are shown. The flag is read during every bind, so callers set
 * it through setHideExplain before rows are bound or rebound.
 */
package com.renbevo.modulecoredaily.adapter

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.AssessItem
import kotlinx.android.synthetic.main.daily_item_building_grade_details.view.*

class BuildingGradeAdapter(list: ArrayList<AssessItem>?) :
    BaseQuickAdapter<AssessItem, BaseViewHolder>(R.layout.daily_item_building_grade_details,list) {

    // Defaults to false, so the indicator and explanation show until a caller hides them.
    private var hideExplain = false

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: AssessItem?) {
        val view = helper?.itemView ?: return
        val assessItem = item ?: return

        if (!isHideExplain()) {
            view.ivGradeFlag.visibility = View.VISIBLE
            view.rlExplain.visibility = View.VISIBLE
            // The selected state mirrors isReach, so the indicator's drawable tells reached items
            // from unreached ones.
            view.ivGradeFlag.isSelected = assessItem.isReach
        } else {
            view.ivGradeFlag.visibility = View.GONE
            view.rlExplain.visibility = View.GONE
        }

        //评估值
        if (assessItem.children.isNotEmpty()) {
            if (assessItem.isReach) {
                view.tvExamineDegree.text = "已完成"
            } else {
                view.tvExamineDegree.text = "未完成"
            }
        } else {
            // Items with children show only a completion label taken from isReach. For leaf items
            // a resultValue of "-1" means not assessed; otherwise value and unit are joined, so
            // "85" and "%" give "85%".
            if (assessItem.resultValue == "-1") {
                view.tvExamineDegree.text = "暂不考核"
            } else {
                view.tvExamineDegree.text = "${assessItem.resultValue}${assessItem.targetUnit}"
            }
        }


        view.tvExamineName.text = StringUtls.getFitString(assessItem.resultNote)

        view.tvExamineDetails.text = StringUtls.getFitString(assessItem.resultFailNote)

    }

    fun setHideExplain(hide: Boolean) {
        this.hideExplain = hide
    }

    fun isHideExplain() = hideExplain

}
