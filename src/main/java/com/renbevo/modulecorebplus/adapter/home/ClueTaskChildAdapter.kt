/*
 * Binds clue task rows in a list. Each row shows the customer name, user name, phone and remarks,
 * plus an operate label chosen by the adapter-wide taskTag. The tag is given once in the
 * constructor and written onto every bound item's mTag. It also decides the remark color and where
 * a tap on the row leads. Taps on the operate area pass the row's item to the clueNext callback
 * from the caller, while taps elsewhere may open customer details through RoutePaths.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.enum_.TaskStatus
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.ClueTaskListResult

import kotlinx.android.synthetic.main.bplus_item_task_clue_child.view.*

class ClueTaskChildAdapter(taskTag: String?,
                           list: java.util.ArrayList<ClueTaskListResult>?,
                           clueNext: (ClueTaskListResult?) -> Unit)
    : BaseQuickAdapter<ClueTaskListResult, BaseViewHolder>(R.layout.bplus_item_task_clue_child, list) {

    // Shared by every row and read at bind time, so a change only affects rows bound afterwards.
    var taskTag: String? = null
    var clueNextListener: (ClueTaskListResult?) -> Unit

    init {
        this.taskTag = taskTag
        this.clueNextListener = clueNext
    }

    override fun convert(helper: BaseViewHolder?, item: ClueTaskListResult?) {
        var itemView = helper?.itemView ?: return

        // Writes the tag into the item itself, so the object handed to the callback carries the
        // tag of the list it came from.
        item?.mTag = taskTag

        if (StringUtls.isNotEmpty(item?.customerName)) {
            itemView.tvCustomerName.visibility = View.VISIBLE
            itemView.tvCustomerName.text = StringUtls.getFitString(item?.customerName)
        } else {
            itemView.tvCustomerName.visibility = View.GONE
        }

        if (StringUtls.isNotEmpty(item?.userName)) {
            itemView.tvCustomerType.visibility = View.VISIBLE
            itemView.tvCustomerType.text = StringUtls.getFitString(item?.userName)
        } else {
            itemView.tvCustomerType.visibility = View.GONE
        }

        itemView.tvCustomerPhone.text = StringUtls.getFitString(item?.customerPhone)
        itemView.tvLayoutHomeBuildBuild.text = StringUtls.getFitString(item?.remarks)
        // Reset to grey on every bind because rows are recycled: the target-setting branch below
        // turns it orange, and without this a reused row would keep that color.
        itemView.tvLayoutHomeBuildBuild.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_999999))

        // A tag that matches none of these branches leaves tvOperate's text as the layout or an
        // earlier bind left it.
        when (taskTag) {
            "app_upcoming_1_clue_distribute" -> itemView.tvOperate.text = "分配"
            "app_upcoming_1_clue_follow" -> itemView.tvOperate.text = "跟进"
            "app_upcoming_1_marginalia" -> itemView.tvOperate.text = "去批注"
            "app_daily_1_newspaper_maintain" -> itemView.tvOperate.text = "去维护"
            "app_clue_1_target_setting" -> {
                itemView.tvOperate.text = "去设定"
                itemView.tvLayoutHomeBuildBuild.setTextColor(ContextCompat.getColor(mContext!!, R.color.clib_color_FF8319))
            }
        }

        // A null item or status never equals TaskStatus.Complete.value, so in that case the button
        // stays visible.
        if (item?.taskStatus == TaskStatus.Complete.value) {
            itemView.tvOperate.visibility = View.GONE
        } else {
            itemView.tvOperate.visibility = View.VISIBLE
        }

        // Listeners are set again on each bind so the lambda captures this row's item; the action
        // runs only when Utils.isFastDoubleClick() returns true.
        itemView.rlTaskOperate.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }

            clueNextListener(item)
        }

        if (taskTag == "app_upcoming_1_marginalia") {
            itemView.setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }

                RoutePaths.openCustomerDetailsByType(item?.customerId, item?.userCustomerId)
            }
        } else {
            itemView.setOnClickListener {
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }

                // maintain and target-setting tasks do not open the detail page
                if (taskTag != "app_daily_1_newspaper_maintain" && taskTag != "app_clue_1_target_setting") {
                    RoutePaths.openCustomerDetailsByType(item?.customerId, item?.userCustomerId, "2")
                }
            }
        }
    }
}
