/*
 * Binds one schedule entry per row of a day's list: the time from scheduleDate formatted as HH:mm,
 * a type label with the receptionist row shown or hidden through getRole, a status badge, the
 * building name, and the customer and reception lines. Tapping a row passes its ScheduleBean to
 * the next callback given at construction; ScheduleManagerAdapter supplies one that forwards to
 * its own next.
 */
package com.renbevo.modulecoreschedule.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.constant.getRole
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreschedule.R
import com.renbevo.modulecoreschedule.model.result.ScheduleBean

/**
 * 日程item
 */
class ScheduleDayAdapter(
    layoutId: Int,
    list: ArrayList<ScheduleBean>,
    var next: (ScheduleBean) -> Unit
) :
    BaseQuickAdapter<ScheduleBean, BaseViewHolder>(layoutId, list) {

    /**
     * A null item, holder or itemView skips all binding for that row.
     */
    override fun convert(helper: BaseViewHolder?, item: ScheduleBean?) {
        if (item != null) {
            helper?.itemView?.let { view ->
                view.setOnClickListener {
                    next(item)
                }

                view.findViewById<TextView>(R.id.tvScheduleTime).text =
                    DateUtils.formatTime("HH:mm", StringUtls.getFitString(item.scheduleDate))

                // getRole receives two lambdas. The first labels the row 跟进计划 and hides the
                // receptionist row. The second labels it 邀约到访 and shows that row. Each sets
                // visibility explicitly because row views are recycled.
                getRole({
                    view.findViewById<TextView>(R.id.tvScheduleType).text = "跟进计划"
                    view.findViewById<LinearLayout>(R.id.llReceptionist).visibility = View.GONE

                }, {
                    view.findViewById<TextView>(R.id.tvScheduleType).text = "邀约到访"
                    view.findViewById<LinearLayout>(R.id.llReceptionist).visibility = View.VISIBLE
                })
                // Only a status equal to "1" is shown as pending (待完成) with the first background.
                // Any other value, including null, is shown as done (已完成) with the second
                // background.
                view.findViewById<TextView>(R.id.tvScheduleStatus).text =
                    if (item.status == "1") {
                        view.findViewById<TextView>(R.id.tvScheduleStatus).setBackgroundResource(R.drawable.sch_bg_ff8242_radiu2)
                        "待完成"
                    } else {
                        view.findViewById<TextView>(R.id.tvScheduleStatus).setBackgroundResource(R.drawable.sch_bg_4a6ddb_radiu2)
                        "已完成"
                    }
                view.findViewById<TextView>(R.id.tvBuildingName).text = StringUtls.getFitString(item.buildingName)
                // The customer line formats name with phone, and the reception line reuses the
                // same formatter with the receptionist's name and organization name.
                view.findViewById<TextView>(R.id.tvNamePhone).text =
                    FormatUtils.formatNameWithAlias(item.name, item.phone)
                view.findViewById<TextView>(R.id.tvReceptionNamePart).text =
                    FormatUtils.formatNameWithAlias(item.receptionName, item.receptionOrgName)

            }
        }
    }


}
