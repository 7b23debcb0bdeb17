/*
 * Fills each row of a BaseQuickAdapter list from one EsPlanInfo: cover image, fields that depend
 * on the property type, area, total price, loan figures, remark and a horizontal tag strip. All
 * binding happens in convert. Rows are recycled, so most sections pair a show branch with a hide
 * branch. The type, loanPlanShow and repayType switches have empty else branches, and for other
 * values those views keep whatever the previous item set. The tag RecyclerView gets its
 * TagAdapter, layout manager and spacing decoration only on its first bind, and later binds only
 * swap its data.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.adapter.dedit.TagAdapter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.EsPlanInfo

/**
 * deleteClick gets the row's position and the bound item. This adapter does not remove the row
 * itself, so updating the list is up to the caller.
 */
class PlanInfoAdapter(res: Int, plans: ArrayList<EsPlanInfo>?, var deleteClick: (Int, EsPlanInfo) -> Unit) : BaseQuickAdapter<EsPlanInfo, BaseViewHolder>(res, plans) {

    /***
     * 标签列表间隔
     */
    var decorationSpacing = 0

    /**
     * Stops at once for a null item. A null helper also skips all binding, because the body runs
     * inside helper?.itemView?.let.
     */
    override fun convert(helper: BaseViewHolder?, item: EsPlanInfo?) {
        item ?: return
        helper?.itemView?.let {
//           设置图片
            if (StringUtls.isNotEmpty(item.getHouseTypeImgs())) {
                // The cover is shown only when the image field is non-empty, so an item without
                // one collapses the space instead of keeping the previous row's picture.
                GlideUtils.loadFitXY(StringUtls.getFitString(item.getHouseTypeImgs()), it.findViewById<ImageView>(R.id.esIvPlanCover))
                it.findViewById<ImageView>(R.id.esIvPlanCover).visibility = View.VISIBLE
            } else {
                it.findViewById<ImageView>(R.id.esIvPlanCover).visibility = View.GONE
            }
            //           删除
            it.findViewById<ImageView>(R.id.esIvPlanDelete).setOnClickListener {
                // layoutPosition is read when the tap happens, not at bind time, so it stays
                // current if rows above were inserted or removed since.
                deleteClick.invoke(helper.layoutPosition, item)
            }
            //            户型
            it.findViewById<TextView>(R.id.esTvCreatePattern).text = StringUtls.getFitString(item.pattern)

            //房号栋号
            when (item.type) {
                "residence" -> {
                    // For residence the pattern row keeps the pattern text set above under the
                    // title 格局. The room row shows building and house number, and it is hidden
                    // only when both are empty; either one alone is enough to show it.
                    it.findViewById<LinearLayout>(R.id.llCreatePattern).visibility = View.VISIBLE//户型展示
                    it.findViewById<TextView>(R.id.tvCreatePatternTitle).text = "格局"
                    it.findViewById<TextView>(R.id.tvRoomName).text = "房号"
                    if (StringUtls.isEmpty(item.buildingNumber) && StringUtls.isEmpty(item.houseNumber)) {
                        it.findViewById<LinearLayout>(R.id.esLlCreateRoomLayout).visibility = View.GONE
                    } else {
                        it.findViewById<LinearLayout>(R.id.esLlCreateRoomLayout).visibility = View.VISIBLE
                        it.findViewById<TextView>(R.id.esTvCreateRoom).text = StringUtls.getFitBuildingHouse(item.buildingNumber, item.houseNumber)//展示位置
                    }
                }
                "shop" -> {
                    //                    层高
                    if (StringUtls.isNotEmpty(item.storyHeight)) {
                        // Shop reuses the room row for story height with an m suffix. It moves
                        // building and house number into the pattern row, which overwrites the
                        // pattern text set above. The office branch below repeats this line for
                        // line.
                        it.findViewById<TextView>(R.id.tvRoomName).text = "层高"//标题
                        it.findViewById<TextView>(R.id.esTvCreateRoom).text = StringUtls.getFitString(item.storyHeight) + "m"//房号位置
                        it.findViewById<LinearLayout>(R.id.esLlCreateRoomLayout).visibility = View.VISIBLE
                    } else {
                        it.findViewById<LinearLayout>(R.id.esLlCreateRoomLayout).visibility = View.GONE
                    }
                    //                    房号展示
                    it.findViewById<TextView>(R.id.tvCreatePatternTitle).text = "房号"
                    if (StringUtls.isEmpty(item.buildingNumber) && StringUtls.isEmpty(item.houseNumber)) {
                        it.findViewById<LinearLayout>(R.id.llCreatePattern).visibility = View.GONE
                    } else {
                        it.findViewById<LinearLayout>(R.id.llCreatePattern).visibility = View.VISIBLE
                        it.findViewById<TextView>(R.id.esTvCreatePattern).text = StringUtls.getFitBuildingHouse(item.buildingNumber, item.houseNumber)//展示位置
                    }
                }
                "stall" -> {
                    // Stall hides the pattern row and shows building and house number in the room
                    // row under 车位号. The pattern title is left as it was because that row is
                    // hidden.
                    it.findViewById<LinearLayout>(R.id.llCreatePattern).visibility = View.GONE
                    it.findViewById<TextView>(R.id.tvRoomName).text = "车位号"//标题
                    if (StringUtls.isEmpty(item.buildingNumber) && StringUtls.isEmpty(item.houseNumber)) {
                        it.findViewById<LinearLayout>(R.id.esLlCreateRoomLayout).visibility = View.GONE
                    } else {
                        it.findViewById<LinearLayout>(R.id.esLlCreateRoomLayout).visibility = View.VISIBLE
                        it.findViewById<TextView>(R.id.esTvCreateRoom).text = StringUtls.getFitBuildingHouse(item.buildingNumber, item.houseNumber)//展示位置
                    }
                }
                "office" -> {
                    //                    层高
                    if (StringUtls.isNotEmpty(item.storyHeight)) {
                        it.findViewById<TextView>(R.id.tvRoomName).text = "层高"//标题
                        it.findViewById<TextView>(R.id.esTvCreateRoom).text = StringUtls.getFitString(item.storyHeight) + "m"//房号位置
                        it.findViewById<LinearLayout>(R.id.esLlCreateRoomLayout).visibility = View.VISIBLE
                    } else {
                        it.findViewById<LinearLayout>(R.id.esLlCreateRoomLayout).visibility = View.GONE
                    }
                    //                    房号展示
                    it.findViewById<TextView>(R.id.tvCreatePatternTitle).text = "房号"
                    if (StringUtls.isEmpty(item.buildingNumber) && StringUtls.isEmpty(item.houseNumber)) {
                        it.findViewById<LinearLayout>(R.id.llCreatePattern).visibility = View.GONE
                    } else {
                        it.findViewById<LinearLayout>(R.id.llCreatePattern).visibility = View.VISIBLE
                        it.findViewById<TextView>(R.id.esTvCreatePattern).text = StringUtls.getFitBuildingHouse(item.buildingNumber, item.houseNumber)//展示位置
                    }
                }
                else -> {
                }
            }
            //面积
            if (StringUtls.isDobNotEmpty(item.houseArea)) {
                // isDobNotEmpty controls both the unit label and the value. When the check fails,
                // the label is hidden and the value falls back to 待定, the same text getFitArea is
                // given as its own fallback.
                it.findViewById<TextView>(R.id.tvYueArea).visibility = View.VISIBLE
                it.findViewById<TextView>(R.id.esTvCreateArea).text = StringUtls.getFitArea(item.houseArea, null, "", "待定")
            } else {
                it.findViewById<TextView>(R.id.tvYueArea).visibility = View.GONE
                it.findViewById<TextView>(R.id.esTvCreateArea).text = "待定"
            }
//            总价
            LogUtil.e("fff", "item.houseTotalPrice==" + item.houseTotalPrice)
            // The total price goes through double2Str before getFitDisplay appends 万元, with 待定
            // when there is nothing to show.
            if (StringUtls.isDobNotEmpty(item.houseTotalPrice)) {
                it.findViewById<TextView>(R.id.tvYueTotal).visibility = View.VISIBLE
                it.findViewById<TextView>(R.id.esTvCreatePrice).text = StringUtls.getFitDisplay(StringUtls.double2Str(item.houseTotalPrice), "", "万元", "待定")
            } else {
                it.findViewById<TextView>(R.id.tvYueTotal).visibility = View.GONE
                it.findViewById<TextView>(R.id.esTvCreatePrice).text = "待定"
            }

            //        月供    0    不展示        1  展示
            when (item.loanPlanShow) {
                "0" -> {
                    // Only "0" and "1" change these two rows. Any other value, null included,
                    // reaches the empty else, so the rows keep the visibility of the item this
                    // view showed last.
                    it.findViewById<LinearLayout>(R.id.llCreateMonthly).visibility = View.GONE
                    it.findViewById<LinearLayout>(R.id.llCreatePay).visibility = View.GONE
                }
                "1" -> {
                    it.findViewById<LinearLayout>(R.id.llCreateMonthly).visibility = View.VISIBLE
                    it.findViewById<LinearLayout>(R.id.llCreatePay).visibility = View.VISIBLE
                }
                else -> {
                }
            }

//            还款方式  1.等额本息    2.等额本金
            when (item.repayType) {
                "1" -> {
                    // Type 1 shows the single title 月供 and hides the sub-line. Type 2 switches the
                    // title to 首月 and shows the per-month decrease below it.
                    it.findViewById<TextView>(R.id.tvCreateMonthlySub).visibility = View.GONE//首月描述
                    it.findViewById<TextView>(R.id.tvCreateMonthlyTitle).text = "月供"
                }
                "2" -> {
                    it.findViewById<TextView>(R.id.tvCreateMonthlySub).visibility = View.VISIBLE//首月描述
                    it.findViewById<TextView>(R.id.tvCreateMonthlyTitle).text = "首月"
                    // monthDecline goes into the text through the string template as is, with no
                    // formatting or unit added.
                    it.findViewById<TextView>(R.id.tvCreateMonthlySub).text = "(每月递减${item.monthDecline})"
                }
                else -> {
                }
            }
            // Both payment texts are set on every bind, even when loanPlanShow has hidden their
            // rows. firstPay is passed as is, while mouthPay goes through double2Str first.
            it.findViewById<TextView>(R.id.esTvCreatePay).text = StringUtls.getFitDisplay(item.firstPay, "", "万元", "待定")
            it.findViewById<TextView>(R.id.esTvCreateMonthly).text = StringUtls.getFitDisplay(StringUtls.double2Str(item.mouthPay), "", "元", "待定")

            //备注
            if (StringUtls.isNotEmpty(item.content)) {
                // The remark block appears only for non-empty content and is hidden otherwise, so
                // a recycled row never shows an old remark.
                it.findViewById<LinearLayout>(R.id.esLlCreateReasonLayout).visibility = View.VISIBLE
                it.findViewById<TextView>(R.id.esTvCreateReason).text = StringUtls.getFitString(item.content)
            } else {
                it.findViewById<LinearLayout>(R.id.esLlCreateReasonLayout).visibility = View.GONE
            }
            // The spacing is recomputed on every bind, but it is used only below, when a tag list
            // is set up for the first time.
            decorationSpacing = it.context.dp2pxAuto(4f)

            val irvTag = it.findViewById<RecyclerView>(R.id.esIcCreateeBuildTag)
            // A null adapter marks a tag list that has not been set up yet. Setting up only then
            // keeps recycled rows from adding another SpaceItemDecoration on each bind.
            if (irvTag.adapter == null) {
                irvTag.adapter = TagAdapter(it.context, arrayListOf())
                irvTag.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
                irvTag.addItemDecoration(SpaceItemDecoration(decorationSpacing, 0, 0))
            }

            (irvTag.adapter as TagAdapter?)?.let { tagAdapter ->
                //            标签
                tagAdapter.getDataList()?.clear()
                // The old tags are cleared first so a recycled row never keeps the previous item's
                // tags. A null tag list leaves the strip empty, and notifyDataSetChanged then
                // redraws it.
                item.getTagList()?.let { tagAdapter.getDataList()?.addAll(it) }
                tagAdapter.notifyDataSetChanged()
            }

        }
    }
}
