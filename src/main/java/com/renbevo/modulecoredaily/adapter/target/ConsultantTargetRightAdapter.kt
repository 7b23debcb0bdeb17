/*
 * Binds the numeric columns for each row of a ClueTargetSettingUserResp list: initial target,
 * adjusted target, actual value and reach. Each value is passed through
 * StringUtls.getFitStringReplace before display. The first row also shows four header tags, whose
 * captions are built from the row's unit and, for the third column, its type. The summary row,
 * matched by the userName 汇总, gets bold text and shaded backgrounds. Every other row is reset to
 * the default typeface and white backgrounds, so recycled views do not carry the summary styling.
 */
package com.renbevo.modulecoredaily.adapter.target

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.target.ClueTargetSettingUserResp

class ConsultantTargetRightAdapter(list: List<ClueTargetSettingUserResp>?, var next: (() -> Unit)):BaseQuickAdapter<ClueTargetSettingUserResp, BaseViewHolder>(
    R.layout.daily_item_child_consultant_target_right, list) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder?, resp: ClueTargetSettingUserResp?) {
        val itemView = holder?.itemView ?: return
        resp ?: return
        // Headers show only on the row at layoutPosition 0. Their captions below are still written
        // on every row, but they stay hidden everywhere else.
        if (holder?.layoutPosition == 0) {
            itemView.findViewById<TextView>(R.id.tvFirstTag).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvTwoTag).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvThreeTag).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvFourTag).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tvFirstTag).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvTwoTag).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvThreeTag).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvFourTag).visibility = View.GONE
        }
        // The summary row is bold with a shaded background
        if (resp?.userName == "汇总") {
            itemView.findViewById<TextView>(R.id.tvFirstName)
                .setTypeface(Typeface.DEFAULT_BOLD)
            itemView.findViewById<TextView>(R.id.tvTwoName)
                .setTypeface(Typeface.DEFAULT_BOLD)
            itemView.findViewById<TextView>(R.id.tvThreeName)
                .setTypeface(Typeface.DEFAULT_BOLD)
            itemView.findViewById<TextView>(R.id.tvFourName)
                .setTypeface(Typeface.DEFAULT_BOLD)
            itemView.findViewById<TextView>(R.id.tvFirstName)
                .setBackgroundResource(R.color.clib_color_F8F8F8)
            itemView.findViewById<TextView>(R.id.tvTwoName)
                .setBackgroundResource(R.color.clib_color_F8F8F8)
            itemView.findViewById<TextView>(R.id.tvThreeName)
                .setBackgroundResource(R.color.clib_color_F8F8F8)
            // The fourth column takes a drawable rather than the flat color used by the other
            // three.
            itemView.findViewById<TextView>(R.id.tvFourName)
                .setBackgroundResource(R.drawable.clib_shape_bg_f8f8f8_right_r6)
        }else {
            itemView.findViewById<TextView>(R.id.tvFirstName)
                .setTypeface(Typeface.DEFAULT)
            itemView.findViewById<TextView>(R.id.tvTwoName)
                .setTypeface(Typeface.DEFAULT)
            itemView.findViewById<TextView>(R.id.tvThreeName)
                .setTypeface(Typeface.DEFAULT)
            itemView.findViewById<TextView>(R.id.tvFourName)
                .setTypeface(Typeface.DEFAULT)
            itemView.findViewById<TextView>(R.id.tvFirstName)
                .setBackgroundResource(R.color.white)
            itemView.findViewById<TextView>(R.id.tvTwoName)
                .setBackgroundResource(R.color.white)
            itemView.findViewById<TextView>(R.id.tvThreeName)
                .setBackgroundResource(R.color.white)
            itemView.findViewById<TextView>(R.id.tvFourName)
                .setBackgroundResource(R.color.white)
        }
        // Captions embed the unit, so unit 万 gives 初始目标(万).
        itemView.findViewById<TextView>(R.id.tvFirstTag).text = "初始目标(${resp.unit})"
        itemView.findViewById<TextView>(R.id.tvTwoTag).text = "调整目标(${resp.unit})"
        // The third caption depends on type: 1, 2 and 5 each have a fixed caption, while 3 and 4
        // choose one by unit. Any other type writes nothing, so the view keeps its earlier text.
        when(resp.type) {
            1 -> itemView.findViewById<TextView>(R.id.tvThreeTag).text = "实际线索(${resp.unit})"
            2 -> itemView.findViewById<TextView>(R.id.tvThreeTag).text = "实际来人(${resp.unit})"
            3,4 -> {
                // For type 3 or 4, unit 套 gives 实际套数(套) and unit 万 gives 实际金额(万). Any other unit
                // falls through to 实际面积 with that unit in the brackets, so a null unit gives
                // 实际面积(null).
                if (resp.unit == "套") {
                    itemView.findViewById<TextView>(R.id.tvThreeTag).text = "实际套数(${resp.unit})"
                }else if(resp.unit == "万"){
                    itemView.findViewById<TextView>(R.id.tvThreeTag).text = "实际金额(${resp.unit})"
                }else {
                    itemView.findViewById<TextView>(R.id.tvThreeTag).text = "实际面积(${resp.unit})"
                }
            }
            5 -> itemView.findViewById<TextView>(R.id.tvThreeTag).text = "实际回款(${resp.unit})"
        }
        // All four columns go through the same StringUtls.getFitStringReplace call, so how missing
        // or raw values are shown is decided there and not here.
        itemView.findViewById<TextView>(R.id.tvFirstName).text = StringUtls.getFitStringReplace(resp.initValue)
        itemView.findViewById<TextView>(R.id.tvTwoName).text = StringUtls.getFitStringReplace(resp.adjustmentTarget)
        itemView.findViewById<TextView>(R.id.tvThreeName).text = StringUtls.getFitStringReplace(resp.actual)
        itemView.findViewById<TextView>(R.id.tvFourName).text = StringUtls.getFitStringReplace(resp.reach)

    }
}
