/*
 * Binds each home task row to the bplus_item_all_task layout and routes its taps. Rows tagged
 * "app_upcoming_1_pc_end_task" can only be finished on the PC, so they show task text and open a
 * hint dialog. That dialog is built from getAuditLabel, getEntryHintOne and getEntryHintTwo. All
 * other rows show customer data, a status-driven operate button that hands the row to the
 * callback, and a row tap that opens customer details. The fields customerType, currentUserId and
 * operateTag are set from outside and read on every bind. Changing operateTag through
 * setOperateType rebinds all rows.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.enum_.TaskStatus
import com.lorlatra.commonlibrary.model.enum_.TaskTypeEnum
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeTaskContentResult

import java.util.ArrayList

/**
 * The taskList passed in is the adapter's data list, and next becomes the initial callback.
 * Because views are recycled, convert sets the visibility, enabled state and listeners it depends
 * on in both branches, rather than trusting the layout defaults.
 */
class AllTaskAdapter(taskList : ArrayList<HomeTaskContentResult>, next: (String?, HomeTaskContentResult) -> Unit)  : BaseQuickAdapter<HomeTaskContentResult, BaseViewHolder>(R.layout.bplus_item_all_task, taskList) {
    /**
     * Invoked only from the operate button of non-PC rows, with the row's own mTag. It receives
     * null when the row's label came from the operateTag fallback. It is a var, so the owner can
     * swap it after construction.
     */
    var callback: (tag : String?, result: HomeTaskContentResult) -> Unit = next
    /**
     * Read only in the PC-end-task branch. There, the type label is visible only when this value
     * is 3; in the other branch userName alone decides.
     */
    var customerType: Int? = null
    /**
     * Compared with each row's transmitUserId to choose the highlighted background. While this is
     * null, every row gets the white background.
     */
    var currentUserId: String? = null
    /**
     * The task kind of the tab showing these rows (AllTaskActivity: 0 info, 1 post, 2 visit). Rows
     * that carry no mTag of their own get the operate text of this kind.
     */
    var operateTag: String? = null

    /**
     * Maps the tab index to the tag used as a fallback label. For example, setOperateType(2) makes
     * a row with a null mTag read "去跟进". Any other value, including null, clears the fallback.
     */
    fun setOperateType(type: Int?) {
        operateTag = when (type) {
            0 -> "app_upcoming_1_info"
            1 -> "app_upcoming_1_post"
            2 -> "app_upcoming_1_visit"
            else -> null
        }
        // Already bound rows keep their old label until rebound, so the whole list is refreshed
        // after the fallback changes.
        notifyDataSetChanged()
    }
    /**
     * Called by BaseQuickAdapter for each visible position. It does nothing when the holder or the
     * row is null. The first branch handles PC-only tasks; the else branch handles customer
     * follow-up tasks.
     */
    override fun convert(helper: BaseViewHolder?, result: HomeTaskContentResult?) {
        helper?.also {
            val itemView = it.itemView
            // The background is set on every bind because a recycled view may still carry the
            // gradient from a previous row.
            if (itemView != null && result != null) {
                    //当前待办是转评人,转评时展示
                    if (StringUtls.isNotEmpty(result.transmitUserId) && currentUserId == result.transmitUserId) {
                        // Chosen only when transmitUserId is non-empty and equals currentUserId.
                        // For example, transmitUserId "u1" with currentUserId "u1" gets the
                        // gradient, while "u1" against null falls to white.
                        itemView.setBackgroundResource(R.drawable.clib_shape_gradient_rec_fff5ea_ffffff)
                    } else {
                        itemView.setBackgroundResource(R.color.white)
                    }


                // Compares the row's own mTag only, so a row relying on the operateTag fallback
                // never reaches this branch.
                if (result.mTag == "app_upcoming_1_pc_end_task") {
                    // The button is always enabled, visible and blue here, whatever taskStatus
                    // says. This undoes a disabled or hidden state left by an overdue or completed
                    // row bound earlier.
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).setText("详情")
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).isEnabled = true
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate)
                        .setBackgroundResource(R.drawable.clib_shape_rec_fill_4565cc_r15)
                    // Clears the customer-detail listener that the else branch may have left on
                    // this recycled view, so tapping a PC row does nothing outside the button.
                    itemView.setOnClickListener(null)
                    // In this branch tvTaskRoom carries the task name rather than a room, and it
                    // is forced visible.
                    itemView.findViewById<TextView>(R.id.tvTaskRoom).setText(StringUtls.getFitString(result.taskName))
                    itemView.findViewById<TextView>(R.id.tvAllTaskRemarks).text = StringUtls.getFitString(result.remarks)
                    itemView.findViewById<TextView>(R.id.tvPcContent).text = StringUtls.getFitString(result.pcContent)
                    // The customer block is hidden and tvPcContent shown. The else branch reverses
                    // both, so each branch fully owns these two views.
                    itemView.findViewById<ConstraintLayout>(R.id.clCustomerInfo).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvPcContent).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvTaskRoom).visibility = View.VISIBLE
                    // In this branch the type label is hidden while customerType is unset. It
                    // is shown only for customerType 3 with a non-empty userName.
                    if (customerType != null) {
                        if (StringUtls.isNotEmpty(result.userName)) {
                            if (customerType != null && customerType == 3) {
                                itemView.findViewById<TextView>(R.id.tvAllTaskCustomerType).text = result.userName
                                itemView.findViewById<TextView>(R.id.tvAllTaskCustomerType).visibility = View.VISIBLE
                            } else {
                                itemView.findViewById<TextView>(R.id.tvAllTaskCustomerType).visibility = View.GONE
                            }
                        } else {
                            itemView.findViewById<TextView>(R.id.tvAllTaskCustomerType).visibility = View.GONE
                        }
                    } else {
                        itemView.findViewById<TextView>(R.id.tvAllTaskCustomerType).visibility = View.GONE
                    }
                    // Replaces any callback listener from a prior bind. Here the button opens the
                    // informational dialog instead of calling callback.
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).setOnClickListener {
                        // The handler continues only when Utils.isFastDoubleClick() returns true;
                        // otherwise the tap is dropped.
                        if (!Utils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        showTaskDialog(itemView, result.taskName, result.taskId)
                    }
                
                } else {
                    // Undoes the PC branch's layout: the customer block comes back and the PC text
                    // is hidden.
                    itemView.findViewById<ConstraintLayout>(R.id.clCustomerInfo).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvPcContent).visibility = View.GONE

                    itemView.findViewById<TextView>(R.id.tvAllTaskCustomerName).text =
                        StringUtls.getFitString(result?.customerName)
                    // If getFitString(customerPhone) passes isNumeric, the number is shown
                    // unchanged; otherwise strMobileMask formats it. Any exception from either
                    // StringUtls call falls back to the unmasked fitted text.
                    try {
                        if (StringUtls.isNumeric(StringUtls.getFitString(result.customerPhone))) {
                            itemView.findViewById<TextView>(R.id.tvAllTaskCustomerPhone).text =
                                StringUtls.getFitString(result?.customerPhone)
                        } else {
                            itemView.findViewById<TextView>(R.id.tvAllTaskCustomerPhone).text =
                                StringUtls.strMobileMask(result?.customerPhone)
                        }
                    } catch (e: Exception) {
                        itemView.findViewById<TextView>(R.id.tvAllTaskCustomerPhone).text =
                            StringUtls.getFitString(result?.customerPhone)
                    }
                    itemView.findViewById<TextView>(R.id.tvAllTaskRemarks).text =
                        StringUtls.getFitString(result?.remarks)
                    // tvTaskRoom is shown only for a non-blank room; null, empty and
                    // whitespace-only rooms hide it.
                    if (!result?.room.isNullOrBlank()) {
                        itemView.findViewById<TextView>(R.id.tvTaskRoom).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvTaskRoom).text =
                            StringUtls.getFitString(result?.room)
                    } else {
                        itemView.findViewById<TextView>(R.id.tvTaskRoom).visibility =
                            View.GONE
                        // The name color is set only when the room is hidden. A row with a room
                        // keeps whatever color the view already has.
                        itemView.findViewById<TextView>(R.id.tvAllTaskCustomerName).setTextColor(
                            ContextCompat.getColor(itemView.context, R.color.clib_color_333333)
                        )
                    }

                    // Unlike the PC branch, customerType is not consulted here; a non-empty
                    // userName alone shows the label.
                    if (StringUtls.isNotEmpty(result.userName)) {
                        itemView.findViewById<TextView>(R.id.tvAllTaskCustomerType).text =
                            result.userName
                        itemView.findViewById<TextView>(R.id.tvAllTaskCustomerType).visibility =
                            View.VISIBLE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvAllTaskCustomerType).visibility =
                            View.GONE
                    }
                    // Reset before the status switch, because the overdue cases disable the button
                    // and a completed marginalia task hides it. A recycled view would otherwise
                    // keep that state.
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).isEnabled = true
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).visibility = View.VISIBLE
                    // The two overdue statuses override the tag entirely: the button is greyed,
                    // disabled and given a fixed text. Every other status, including null, goes to
                    // the tag lookup.
                    when (result.taskStatus) {
                        TaskStatus.OverdueAdjust.value -> {
                            itemView.findViewById<TextView>(R.id.tvAllTaskOperate).isEnabled = false
                            itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "逾期调整"
                            itemView.findViewById<TextView>(R.id.tvAllTaskOperate)
                                .setBackgroundResource(R.drawable.clib_shape_rec_fill_dddddd_r15)
                        }
                        TaskStatus.OverdueComplete.value -> {
                            itemView.findViewById<TextView>(R.id.tvAllTaskOperate).isEnabled = false
                            itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "逾期完成"
                            itemView.findViewById<TextView>(R.id.tvAllTaskOperate)
                                .setBackgroundResource(R.drawable.clib_shape_rec_fill_dddddd_r15)
                        }
                        else -> {
                            // The blue background is set for every non-overdue status before the
                            // tag is known. It replaces the grey one an overdue row may have left.
                            var btnColor = R.drawable.clib_shape_rec_fill_4565cc_r15
                            itemView.findViewById<TextView>(R.id.tvAllTaskOperate)
                                .setBackgroundResource(btnColor)
                            // The row's mTag wins, and operateTag is used only when mTag is null.
                            // For example, mTag null with operateTag "app_upcoming_1_post" gives
                            // "去发送". If no case matches, the text is not set, so the view keeps
                            // its previous text.
                            when (result.mTag ?: operateTag) {
                                "app_upcoming_1_return_money_review" -> {
                                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去审核"
                                }
                                "app_upcoming_1_marginalia" -> {
                                    // Only this tag looks at taskStatus again. A completed
                                    // marginalia task hides the button entirely, and any other
                                    // status shows "去批注".
                                    if(result.taskStatus == TaskStatus.Complete.value){
                                        itemView.findViewById<TextView>(R.id.tvAllTaskOperate).visibility = View.GONE
                                    } else {
                                        itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去批注"
                                        itemView.findViewById<TextView>(R.id.tvAllTaskOperate).visibility = View.VISIBLE
                                    }
                                }
                                "app_upcoming_1_retreat_contract_review" -> {
                                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去审核"
                                }
                                "app_upcoming_1_annex_audit" -> {
                                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去审核"
                                }
                                "app_upcoming_1_return_money" -> {
                                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去回款"
                                }
                                "app_upcoming_subscription_review" -> {
                                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去审核"
                                }
                                "app_upcoming_1_visit" -> {
                                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去跟进"
                                }
                                "app_upcoming_retreat_subscription_review" -> {
                                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去审核"
                                }
                                "app_upcoming_1_pc_end_task" -> {
                                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "详情"
                                }
                                "app_upcoming_1_upload_annex" -> {
                                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去补传"
                                }
                                "app_upcoming_1_contract_review" -> {
                                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去审核"
                                }
                                "app_upcoming_1_info" -> {
                                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去完善"
                                }
                                "app_upcoming_1_post" -> {
                                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).text = "去发送"
                                }
                            }
                        }
                    }

                    // Runs for every non-PC row, including ones whose label came from operateTag.
                    // The callback is handed result.mTag, not the fallback tag.
                    itemView.findViewById<TextView>(R.id.tvAllTaskOperate).setOnClickListener {
                        if (!Utils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        callback.invoke(result.mTag, result)
                    }
                    // Reassigned on every bind of this branch, which replaces the null listener a
                    // PC row may have set. It uses the same isFastDoubleClick gate as the buttons.
                    itemView.setOnClickListener {
                        if (!Utils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        //权限类型为"3"时不跳转
                        if (permissionType!= "3") {
                            // Passes the row's customerId and userCustomerId plus a true flag. It
                            // is reached only when permissionType differs from "3".
                            RoutePaths.instance.openCustomerDetailsOnBuild(
                                result.customerId, result.userCustomerId, true
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns the first PC entry instruction for the dialog by checking taskId against
     * TaskTypeEnum values in order, so the first match wins. A null taskId, or any unlisted type,
     * gets the final "去维护" text. Several types map to identical strings, so they share a branch
     * result but not a branch.
     */
    fun getEntryHintOne(taskId: Int?):String {
        return if (taskId != null && taskId == TaskTypeEnum.InvoiceConfirm.value) {
            "入口1：点击PC网页“工作台”菜单，点击我的待办，找到对应任务后点击“去确认”。" //发票确认任务
        } else if (taskId != null && taskId == TaskTypeEnum.PartyAReceipt.value) {
            "点击PC网页“工作台”菜单，点击我的待办，找到对应任务后点击“去上传”。" //甲方请款提交发票上传附件
        } else if (taskId != null && taskId == TaskTypeEnum.PartyAUploadAttachment.value) {
            "入口1：点击PC网页“工作台”菜单，点击我的待办，找到对应任务后点击“去上传”。" //甲方请款提交请款上传附件
        } else if (taskId != null && taskId == TaskTypeEnum.BankReceiptUploadAttachment.value) {
            "入口1：点击PC网页“工作台”菜单，点击我的待办，找到对应任务后点击“去上传”。" //银行回单请款提交回单上传附件
        } else if (taskId != null && taskId == TaskTypeEnum.PaymentCollectionVerification.value) {
            "入口1：点击PC网页“工作台”菜单，点击我的待办，找到对应任务后点击“去核销”。" //到款核销
        } else if (taskId != null && taskId == TaskTypeEnum.OurCompanySealsUploadAttachment.value) {
            "入口1：点击PC网页“待办任务”菜单，点击我的待办，找到对应任务后点击“去上传”。" //我司盖章-上传附件
        } else if (taskId != null && taskId == TaskTypeEnum.OnlineSaleOfficeReview.value) {
            "入口1：点击PC网页“待办任务”菜单，点击我的待办，找到对应任务后点击“去审核”。" //线上售楼处审核
        } else if (taskId != null && taskId == TaskTypeEnum.PropertyPlanMaterialReview.value) {
            "入口1：点击PC网页“待办任务”菜单，点击我的待办，找到对应任务后点击“去审核”。" //置业计划书审核
        } else if (taskId != null && taskId == TaskTypeEnum.BONUS_TASK_1.value) {
            "入口1：点击PC网页“待办任务”菜单，点击我的待办，找到对应任务后点击“去审核”。" //非特殊奖金单审核
        } else if (taskId != null && taskId == TaskTypeEnum.BONUS_TASK_2.value) {
            "入口1：点击PC网页“待办任务”菜单，点击我的待办，找到对应任务后点击“去审核”。" //非特殊奖金单截止日期审核
        } else if (taskId != null && taskId == TaskTypeEnum.BONUS_TASK_3.value) {
            "入口1：点击PC网页“待办任务”菜单，点击我的待办，找到对应任务后点击“去审核”。" //在销激励审核
        } else if (taskId != null && taskId == TaskTypeEnum.BONUS_TASK_4.value) {
            "入口1：点击PC网页“待办任务”菜单，点击我的待办，找到对应任务后点击“去审核”。" //在销激励截止日期审核
        } else if (taskId != null && taskId == TaskTypeEnum.BONUS_TASK_5.value) {
            "入口1：点击PC网页“待办任务”菜单，点击我的待办，找到对应任务后点击“去审核”。" //项目津贴审核
        } else if (taskId != null && taskId == TaskTypeEnum.BONUS_TASK_6.value) {
            "入口1：点击PC网页“待办任务”菜单，点击我的待办，找到对应任务后点击“去审核”。" //项目津贴截止日期审核
        } else if (taskId != null && taskId == TaskTypeEnum.BONUS_TASK_7.value) {
            "入口1：点击PC网页“待办任务”菜单，点击我的待办，找到对应任务后点击“去审核”。" //特殊奖金单审核
        } else if (taskId != null && taskId == TaskTypeEnum.BONUS_TASK_8.value) {
            "入口1：点击PC网页“待办任务”菜单，点击我的待办，找到对应任务后点击“去审核”。" //特殊奖金单截止日期审核
        } else "入口1：点击PC网页版左上角“待办任务”，找到对应任务后点击“去维护”。"
    }

    /**
     * Returns the second entry instruction in the same first-match way. It also covers maintenance
     * types such as CaseMaintainStatus and ContentMaintain, which getEntryHintOne sends to its
     * default. Null or unlisted ids give an empty string, so the dialog message then ends after
     * two blank lines.
     */
    fun getEntryHintTwo(taskId: Int?):String {
        return if (taskId != null && taskId == TaskTypeEnum.CaseMaintainStatus.value) {
            "入口2：进入到网页版案场，在左侧菜单栏点击“案场管理-案场配置-基础信息”页面，修改案场状态。" //案场状态调整
        } else if (taskId != null && taskId == TaskTypeEnum.ReportMaintainStatus.value) {
            "入口2：进入到网页版案场，在左侧菜单栏点击“营销管理-素材管理-文章管理”，编辑置业计划书配置。" //置业计划书配置任务
        } else if (taskId != null && taskId == TaskTypeEnum.OnlineMaintainStatus.value) {
            "入口2：进入到网页版案场，在左侧菜单栏点击“营销管理-楼盘维护”页面，编辑楼盘信息并提交审核。" //楼盘状态调整
        } else if (taskId != null && taskId == TaskTypeEnum.ContentMaintain.value) {
            "入口2：进入到网页版案场，在左侧菜单栏点击“营销管理-素材管理-霸屏神器”，新增霸屏神器内容。" //霸屏神器任务
        } else if (taskId != null && taskId == TaskTypeEnum.MemberChangedMaintain.value) {
            "入口2：进入到网页版案场，在左侧菜单栏点击“案场管理-团队管理”，处理异动人员。" //异动人员
        } else if (taskId != null && taskId == TaskTypeEnum.MemberFiredMaintain.value) {
            "入口2：进入到网页版案场，在左侧菜单栏点击“案场管理-团队管理”，将离职人员移出案场。" //离职人员
        } else if (taskId != null && taskId == TaskTypeEnum.InvoiceConfirm.value) {
            "入口2：进入PC页面，点击“佣金管理-佣金信息”，操作需要确认的请佣单。" //发票确认任务
        } else if (taskId != null && taskId == TaskTypeEnum.PartyAReceipt.value) {
            "入口2：进入PC页面，点击“佣金管理-佣金信息”，操作需要确认的请佣单。" //甲方请款提交发票上传附件
        } else if (taskId != null && taskId == TaskTypeEnum.PartyAUploadAttachment.value) {
            "入口2：点击“佣金管理-佣金信息”，操作需要上传附件的请佣单。" //甲方请款提交请款上传附件
        } else if (taskId != null && taskId == TaskTypeEnum.BankReceiptUploadAttachment.value) {
            "入口2：进入PC页面，点击“佣金管理-佣金回款”，操作需要上传银行回单的佣金回款记录。" //银行回单请款提交回单上传附件
        } else if (taskId != null && taskId == TaskTypeEnum.PaymentCollectionVerification.value) {
            "入口2：进入PC页面，点击“佣金管理-佣金信息”，操作需要核销的请佣单。" //到款核销
        } else if (taskId != null && taskId == TaskTypeEnum.OurCompanySealsUploadAttachment.value) {
            "入口2：进入PC页面，点击“佣金管理-佣金发起”，操作需要上传附件的请佣数据。" //我司盖章-上传附件
        } else if (taskId != null && taskId == TaskTypeEnum.OnlineSaleOfficeReview.value) {
            "入口2：进入PC页面，点击“线上售楼处审核”页面，审核楼盘信息。" //线上售楼处审核
        } else if (taskId != null && taskId == TaskTypeEnum.PropertyPlanMaterialReview.value) {
            "入口2：进入PC页面，点击“营销管理-置业计划书审核”，操作需要审核的数据。" //置业计划书审核
        } else if (taskId != null && taskId == TaskTypeEnum.BONUS_TASK_1.value) {
            "入口2：进入PC页面，点击“奖金审批-奖金单审批”，审核奖金单" //非特殊奖金单审核
        } else if (taskId != null && taskId == TaskTypeEnum.BONUS_TASK_2.value) {
            "入口2：进入PC页面，点击“奖金审批-奖金单审批”，审核奖金单" //非特殊奖金单截止日期审核
        } else if (taskId != null && taskId == TaskTypeEnum.BONUS_TASK_3.value) {
            "入口2：进入PC页面，点击“奖金审批-在销激励单审批”，审核奖金单" //在销激励审核
        } else if (taskId != null && taskId == TaskTypeEnum.BONUS_TASK_4.value) {
            "入口2：进入PC页面，点击“奖金审批-在销激励单审批”，审核奖金单" //在销激励截止日期审核
        } else if (taskId != null && taskId == TaskTypeEnum.BONUS_TASK_5.value) {
            "入口2：进入PC页面，点击“奖金审批-项目津贴审批”，审核奖金单" //项目津贴审核
        } else if (taskId != null && taskId == TaskTypeEnum.BONUS_TASK_6.value) {
            "入口2：进入PC页面，点击“奖金审批-项目津贴审批”，审核奖金单" //项目津贴截止日期审核
        } else if (taskId != null && taskId == TaskTypeEnum.BONUS_TASK_7.value) {
            "入口2：进入PC页面，点击“奖金审批-奖金单审批”，审核奖金单" //特殊奖金单审核
        } else if (taskId != null && taskId == TaskTypeEnum.BONUS_TASK_8.value) {
            "入口2：进入PC页面，点击“奖金审批-奖金单审批”，审核奖金单" //特殊奖金单截止日期审核

        } else {
            ""
        }
    }

    /**
     * The eight BONUS_TASK types get fixed titles, and every other id, including null, returns
     * taskName unchanged. That value may be null, so the caller wraps it in getFitString before
     * using it as a title.
     */
    private fun getAuditLabel(taskId: Int?, taskName: String?):String? {
        return when (taskId) {
            TaskTypeEnum.BONUS_TASK_1.value -> {
                "非特殊奖金单审核"
            }
            TaskTypeEnum.BONUS_TASK_3.value -> {
                "在销激励审核"
            }
            TaskTypeEnum.BONUS_TASK_4.value -> {
                "在销激励截止日期审核"
            }
            TaskTypeEnum.BONUS_TASK_5.value -> {
                "项目津贴审核"
            }
            TaskTypeEnum.BONUS_TASK_6.value -> {
                "项目津贴截止日期审核"
            }
            TaskTypeEnum.BONUS_TASK_7.value -> {
                "特殊奖金单审核"
            }
            TaskTypeEnum.BONUS_TASK_8.value -> {
                "特殊奖金单截止日期审核"
            }
            TaskTypeEnum.BONUS_TASK_2.value -> {
                "非特殊奖金单截止日期审核"
            }
            else -> taskName
        }
    }
    /**
     * Builds the dialog from the tapped view's context, titled by getAuditLabel. The message is
     * hint one, an empty line, then hint two. The positive button's handler is empty, so the
     * dialog only informs and triggers no navigation or callback.
     */
    private fun showTaskDialog(view:View,taskName: String?, taskId: Int?){
        AlertDialog(view?.context)
            .builder()
            .setTitle(StringUtls.getFitString(getAuditLabel(taskId, taskName)))
            .applyTitleStyle()
            .setMsg(getEntryHintOne(taskId) + "\n" + "\n" + getEntryHintTwo(taskId))
            .applyMsgStyle()
            .setPositiveButton("我知道了") {}
            .show()
    }
}
