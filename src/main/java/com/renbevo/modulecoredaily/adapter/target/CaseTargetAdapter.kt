/*
 * Binds one case-level target row: for each TargetManagementCaseChildDetails it fills the initial,
 * adjusted and actual values, picks the three titles from the unit, shows a signed adjustment
 * badge, styles the state tag and drives a circular progress from the reach value.
 * BaseQuickAdapter inflates daily_item_child_case_target for each row and calls convert on every
 * bind, and all the work happens there, looking each view up through itemView. Because rows are
 * recycled, each branch sets text, visibility and colors explicitly, so that nothing carries over
 * from an item previously bound to the same view.
 */
package com.renbevo.modulecoredaily.adapter.target

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.view.CircleProgress
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.result.target.TargetManagementCaseChildDetails

import java.util.ArrayList

/**
 * 任务目标 - (套数、金额、面积>分案)
 */
class CaseTargetAdapter(
    list: ArrayList<TargetManagementCaseChildDetails>?,
    var next: () -> Unit
) : BaseQuickAdapter<TargetManagementCaseChildDetails, BaseViewHolder>(
    R.layout.daily_item_child_case_target, list
) {
    /**
     * The lint suppression covers the string templates that join a value and its unit directly in
     * setText.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: TargetManagementCaseChildDetails?) {
        // When either is null the row is left untouched, still showing whatever it last displayed.
        if (helper?.itemView == null || item == null) return
        val context = helper.itemView.context
        // 7dp converted to pixels, used as both the width and the height of the up or down arrow
        // beside the adjustment difference.
        val imgSize = context.dp2pxAuto(7f)
        // The unit is appended only to a non-empty value: initTarget "120" with unit "套" shows the
        // formatted 120 followed by "套". An empty value goes through getFitStringReplace alone, so
        // a bare unit never appears.
        if (StringUtls.isNotEmpty(item.initTarget)) {
            helper.itemView.findViewById<TextView>(R.id.tvInitialCount)
                .text = "${StringUtls.getFitStringReplace(item.initTarget)}${item.unit}"
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvInitialCount)
                .text = StringUtls.getFitStringReplace(item.initTarget)
        }
        // Titles follow the unit. "㎡" gives the area titles, "万" the amount titles and "套" the
        // count titles. Any other unit, including null, falls to the generic titles.
        when (item.unit) {
            "㎡" -> {
                helper.itemView.findViewById<TextView>(R.id.tvInitialTitle).text = "初始面积目标"
                helper.itemView.findViewById<TextView>(R.id.tvAdjustTitle).text = "调整面积目标"
                helper.itemView.findViewById<TextView>(R.id.tvRealityTitle).text = "实际面积达成"
            }
            "万" -> {
                helper.itemView.findViewById<TextView>(R.id.tvInitialTitle).text = "初始金额目标"
                helper.itemView.findViewById<TextView>(R.id.tvAdjustTitle).text = "调整金额目标"
                helper.itemView.findViewById<TextView>(R.id.tvRealityTitle).text = "实际金额达成"
            }
            "套" -> {
                helper.itemView.findViewById<TextView>(R.id.tvInitialTitle).text = "初始套数目标"
                helper.itemView.findViewById<TextView>(R.id.tvAdjustTitle).text = "调整套数目标"
                helper.itemView.findViewById<TextView>(R.id.tvRealityTitle).text = "实际套数达成"
            }
            else -> {
                helper.itemView.findViewById<TextView>(R.id.tvInitialTitle).text = "初始目标"
                helper.itemView.findViewById<TextView>(R.id.tvAdjustTitle).text = "调整目标"
                helper.itemView.findViewById<TextView>(R.id.tvRealityTitle).text = "实际达成"
            }
        }
        // Same rule as the initial target: the unit follows only a non-empty adjusted value.
        if (StringUtls.isNotEmpty(item.adjustmentTarget)) {
            helper.itemView.findViewById<TextView>(R.id.tvAdjustCount)
                .text = "${StringUtls.getFitStringReplace(item.adjustmentTarget)}${item.unit}"
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvAdjustCount)
                .text = StringUtls.getFitStringReplace(item.adjustmentTarget)
        }
        // Same rule again for the actual achieved value.
        if (StringUtls.isNotEmpty(item.actual)) {
            helper.itemView.findViewById<TextView>(R.id.tvRealityCount)
                .text = "${StringUtls.getFitStringReplace(item.actual)}${item.unit}"
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvRealityCount)
                .text = StringUtls.getFitStringReplace(item.actual)
        }
        //目标状态 是否显示
        if (StringUtls.isNotEmpty(item.state)) {
            helper.itemView.findViewById<TextView>(R.id.tvTargetType).text =
                StringUtls.getFitString(item.state)
            helper.itemView.findViewById<TextView>(R.id.tvTargetType).visibility = View.VISIBLE
        } else {
            // The text is still set when the tag is hidden, so the view holds this item's state
            // rather than a recycled one.
            helper.itemView.findViewById<TextView>(R.id.tvTargetType).text =
                StringUtls.getFitString(item.state)
            helper.itemView.findViewById<TextView>(R.id.tvTargetType).visibility = View.GONE
        }
        //调整数量-是否显示
        if (StringUtls.isEmpty(item.diff)
            || StringUtls.getNumWithSizeTwo(item.diff) == "0.00"
            || StringUtls.getNumWithSizeTwo(item.diff) == "0"
        ) {
            // The badge is hidden when diff is empty or when getNumWithSizeTwo renders it as
            // "0.00" or "0", so a zero change shows nothing.
            helper.itemView.findViewById<TextView>(R.id.tvAdjustDiff).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvAdjustDiff).visibility = View.VISIBLE
            // The sign of diff chooses the style and is stripped from the text. "-5" shows as the
            // formatted 5 with the down arrow in the 2ec746 color, while "5" gets the up arrow in
            // the f72f2f color.
            item.diff?.let {
                helper.itemView.findViewById<TextView>(R.id.tvAdjustDiff)
                    .text = StringUtls.getFitString(it.replace("-", ""))
                if (item.diff?.contains("-") == true) {
                    StringUtls.setTVDrawables(
                        helper.itemView.findViewById(R.id.tvAdjustDiff),
                        R.mipmap.daily_icon_adjust_down, 0, imgSize, imgSize
                    )
                    helper.itemView.findViewById<TextView>(R.id.tvAdjustDiff)
                        .setTextColor(
                            ContextCompat.getColor(
                                helper.itemView.context,
                                R.color.clib_color_2ec746
                            )
                        )
                } else {
                    StringUtls.setTVDrawables(
                        helper.itemView.findViewById(R.id.tvAdjustDiff),
                        R.mipmap.daily_icon_adjust_up, 0, imgSize, imgSize
                    )
                    helper.itemView.findViewById<TextView>(R.id.tvAdjustDiff)
                        .setTextColor(
                            ContextCompat.getColor(
                                helper.itemView.context,
                                R.color.clib_color_f72f2f
                            )
                        )
                }
            }
        }
        // Tag styling keys on the raw state string. "已锁定" gets the fff4f4 tag with f25e5e text and
        // "未设定" the f6f6f8 tag with 999999 text. Every other state, including an empty one, gets
        // the dffde3 tag with 2ec746 text.
        when (item.state) {
            "已锁定" -> {
                helper.itemView.findViewById<TextView>(R.id.tvTargetType)
                    .setBackgroundResource(R.drawable.clib_shape_tag_fff4f4_r2_bg)
                helper.itemView.findViewById<TextView>(R.id.tvTargetType).setTextColor(
                    ContextCompat.getColor(
                        helper.itemView.context,
                        R.color.clib_color_f25e5e
                    )
                )
            }
            "未设定" -> {
                helper.itemView.findViewById<TextView>(R.id.tvTargetType)
                    .setBackgroundResource(
                        R.drawable.clib_shape_tag_f6f6f8_r2_bg
                    )
                helper.itemView.findViewById<TextView>(R.id.tvTargetType).setTextColor(
                    ContextCompat.getColor(
                        helper.itemView.context,
                        R.color.clib_color_999999
                    )
                )
            }
            else -> {
                helper.itemView.findViewById<TextView>(R.id.tvTargetType)
                    .setBackgroundResource(R.drawable.clib_shape_rec_fill_dffde3_r2)
                helper.itemView.findViewById<TextView>(R.id.tvTargetType).setTextColor(
                    ContextCompat.getColor(
                        helper.itemView.context,
                        R.color.clib_color_2ec746
                    )
                )
            }
        }
        // The ring's maximum is 100, so reach is treated as a percentage: "85.5%" passes "85.5" to
        // stringToFloat and getNumTwoForString.
        helper.itemView.findViewById<CircleProgress>(R.id.cpReach).setMaxProgress(100f)
        // An empty reach is still handed to stringToFloat and getNumTwoForString, so the ring's
        // display in that case depends on how those helpers treat empty input.
        if (StringUtls.isEmpty(item.reach)) {
            helper.itemView.findViewById<CircleProgress>(R.id.cpReach)
                .setProgress(StringUtls.stringToFloat(item.reach))
            helper.itemView.findViewById<CircleProgress>(R.id.cpReach)
                .setProgressText(StringUtls.getNumTwoForString(item.reach))
        } else {
            item.reach?.let {
                // Every "%" is removed before parsing and formatting, so both the progress and its
                // text receive a bare number. Values without one are passed through as they are.
                if (it.contains("%")) {
                    helper.itemView.findViewById<CircleProgress>(R.id.cpReach)
                        .setProgress(StringUtls.stringToFloat(it.replace("%", "")))
                    helper.itemView.findViewById<CircleProgress>(R.id.cpReach)
                        .setProgressText(StringUtls.getNumTwoForString(it.replace("%", "")))
                } else {
                    helper.itemView.findViewById<CircleProgress>(R.id.cpReach)
                        .setProgress(StringUtls.stringToFloat(item.reach))
                    helper.itemView.findViewById<CircleProgress>(R.id.cpReach)
                        .setProgressText(StringUtls.getNumTwoForString(item.reach))
                }
            }
        }
    }
}
