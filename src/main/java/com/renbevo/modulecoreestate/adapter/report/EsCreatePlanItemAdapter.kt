/*
 * Renders each plan as a BaseQuickAdapter row. Each row has a numbered heading, a cover image, the
 * house type name and pattern, an optional building and room line, the area, total price, first
 * payment, monthly payment and an optional reason block. Missing values are passed to StringUtls
 * helpers with 待定 as the fallback text. Delete taps go to deleteClick with the row's layout
 * position and the item, so removing the row is up to the caller.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.EsPlanInfo

import java.util.ArrayList

class EsCreatePlanItemAdapter(layoutResId: Int, data: ArrayList<EsPlanInfo>?, var deleteClick: (position: Int, info: EsPlanInfo) -> Unit) : BaseQuickAdapter<EsPlanInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: EsPlanInfo?) {
        // A null item binds nothing, so the row keeps whatever it showed before.
        item ?: return
        helper?.itemView?.apply {
            // The heading number is position + 1, so the first row is numbered one. It is computed
            // only at bind time, so it changes only when the row is rebound.
            findViewById<TextView>(R.id.esTvPlanIndex).text = "方案" + StringUtls.int2chineseNum(helper.position + 1) //数字转中文
            GlideUtils.loadLimit(StringUtls.getFitString(item.getHouseTypeImgs()), findViewById<ImageView>(R.id.esIvPlanCover), 310)
            findViewById<ImageView>(R.id.esIvPlanDelete).setOnClickListener {
                // layoutPosition is read when the tap happens rather than captured at bind time,
                // so it reflects the row's current place in the list.
                deleteClick(helper.layoutPosition, item)
            }
            findViewById<TextView>(R.id.esTvCreateHourse).text = StringUtls.getFitString(item.getHuseTypeName())
            findViewById<TextView>(R.id.esTvCreatePattern).text = StringUtls.getFitString(item.getHouseType())

            // The room line is hidden only when both the building number and the house number are
            // empty. If either one is present, the line is shown and both are formatted together.
            if (StringUtls.isEmpty(item.buildingNumber) && StringUtls.isEmpty(item.houseNumber)) {
                findViewById<LinearLayout>(R.id.esLlCreateRoomLayout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.esLlCreateRoomLayout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.esTvCreateRoom).text = StringUtls.getFitBuildingHouse(item.buildingNumber, item.houseNumber)
            }

            // The total price and monthly payment are Doubles that are turned into strings first.
            // A null value skips double2Str and reaches getFitDisplay as null, with 待定 given as
            // the fallback text.
            findViewById<TextView>(R.id.esTvCreateArea).text = StringUtls.getFitArea(item.houseArea, null, "", "待定")
            findViewById<TextView>(R.id.esTvCreatePrice).text = StringUtls.getFitDisplay(item.houseTotalPrice?.let { StringUtls.double2Str(it) }, "", "万元", "待定")
            findViewById<TextView>(R.id.esTvCreatePay).text = StringUtls.getFitDisplay(item.firstPay, "", "万元", "待定")
            findViewById<TextView>(R.id.esTvCreateMonthly).text = StringUtls.getFitDisplay(item.mouthPay?.let { StringUtls.double2Str(it) }, "", "元", "待定")
            // The reason block is set back to GONE when content is empty, so a recycled row does
            // not keep it visible.
            if (StringUtls.isNotEmpty(item.content)) {
                findViewById<LinearLayout>(R.id.esLlCreateReasonLayout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.esTvCreateReason).text = StringUtls.getFitString(item.content)
            } else {
                findViewById<LinearLayout>(R.id.esLlCreateReasonLayout).visibility = View.GONE
            }

        }
    }

}
