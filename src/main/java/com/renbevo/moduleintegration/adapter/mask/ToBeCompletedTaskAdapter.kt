/*
 * Fills one row of a list layout for each pending-task record, choosing what the row shows from
 * the record's taskId. convert runs for every bound row in two passes. The first when sets the
 * date, the title, the extra content line and the style of the name line for each group of tasks.
 * The second when decides whether the name line shows the customer name or the pc content, and
 * whether the customer block and the phone appear. Rows are reused, so each branch sets the
 * visibility and style it relies on instead of keeping values left by an earlier item.
 */
package com.renbevo.moduleintegration.adapter.mask

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.enum_.TaskTypeEnum
import com.lorlatra.commonlibrary.model.result.ToBeCompletedTaskResult
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.R

/**
 * The list may be null. The row layout is passed to BaseQuickAdapter, which creates the rows and
 * calls convert for each visible position.
 */
class ToBeCompletedTaskAdapter(list: ArrayList<ToBeCompletedTaskResult>?) :
    BaseQuickAdapter<ToBeCompletedTaskResult, BaseViewHolder>(R.layout.integration_item_tobe_completed_task, list) {

    /**
     * Both arguments are nullable. If holder or its itemView is null, apply does not run and the
     * row is left unchanged. Null fields on item reach the text views through
     * StringUtls.getFitString rather than being set directly.
     */
    override fun convert(holder: BaseViewHolder?, item: ToBeCompletedTaskResult?) {
        holder?.itemView?.apply {
            // room takes precedence over taskName as the title. A record with a non-empty room
            // shows the room, and taskName is used only when room is empty.
            if (StringUtls.isNotEmpty(item?.room)) {
                findViewById<TextView>(R.id.tvType).text = StringUtls.getFitString(item?.room)
            } else {
                findViewById<TextView>(R.id.tvType).text = StringUtls.getFitString(item?.taskName)
            }
            // The extra content line is hidden first because only the third task group shows it.
            // Without this reset, a reused row could keep content from a previous item.
            findViewById<TextView>(R.id.tvPcContent).visibility = View.GONE
            when {

                // A ContentShare row shows its period date and the title. The name line uses
                // regular weight, 14sp and the lighter grey.
                item?.taskId == TaskTypeEnum.ContentShare.value -> {
                    findViewById<TextView>(R.id.tvTypeDate).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvTypeDate).text = item?.mainSubTaskPeriodTime
                    findViewById<TextView>(R.id.tvType).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvIntegrationCustomerName).textSize = 14f
                    findViewById<TextView>(R.id.tvIntegrationCustomerName)
                        .setTextColor(ContextCompat.getColor(context, R.color.clib_color_666666))
                    findViewById<TextView>(R.id.tvIntegrationCustomerName)
                        .typeface = Typeface.DEFAULT
                }

                // Follow-up, report and info tasks hide both the date and the title. The name line
                // is emphasised instead, at 15sp, in bold and in the darker colour.
                item?.taskId == TaskTypeEnum.WaitCompleteInfo.value
                        || item?.taskId == TaskTypeEnum.WaitSendReport.value
                        || item?.taskId == TaskTypeEnum.WaitFollowUp.value
                        || item?.taskId == TaskTypeEnum.RobCustomerFollowUp.value
                        || item?.taskId == TaskTypeEnum.WaitFollowUpBack.value -> {

                    // The date is hidden here because a reused row may have come from a
                    // ContentShare item that showed it.
                    findViewById<TextView>(R.id.tvTypeDate).visibility = View.GONE

                    findViewById<TextView>(R.id.tvType).visibility = View.GONE
                    findViewById<TextView>(R.id.tvIntegrationCustomerName).textSize = 15f
                    findViewById<TextView>(R.id.tvIntegrationCustomerName)
                        .setTextColor(ContextCompat.getColor(context, R.color.clib_color_333333))
                    findViewById<TextView>(R.id.tvIntegrationCustomerName)
                        .typeface = Typeface.DEFAULT_BOLD
                }

                // Review, receipt, attachment and maintenance tasks show pc content in the extra
                // line under the title. The name line keeps the plain 14sp grey style.
                item?.taskId == TaskTypeEnum.InvoiceConfirm.value
                        || item?.taskId == TaskTypeEnum.PartyAReceipt.value
                        || item?.taskId == TaskTypeEnum.BankReceiptUploadAttachment.value
                        || item?.taskId == TaskTypeEnum.PartyAUploadAttachment.value
                        || item?.taskId == TaskTypeEnum.OurCompanySealsUploadAttachment.value
                        || item?.taskId == TaskTypeEnum.PaymentCollectionVerification.value
                        || item?.taskId == TaskTypeEnum.PropertyPlanMaterialReview.value
                        || item?.taskId == TaskTypeEnum.OnlineSaleOfficeReview.value
                        || item?.taskId == TaskTypeEnum.CaseMaintainStatus.value
                        || item?.taskId == TaskTypeEnum.ReportMaintainStatus.value
                        || item?.taskId == TaskTypeEnum.OnlineMaintainStatus.value
                        || item?.taskId == TaskTypeEnum.ContentMaintain.value
                        || item?.taskId == TaskTypeEnum.MemberChangedMaintain.value
                        || item?.taskId == TaskTypeEnum.MemberFiredMaintain.value -> {
                    findViewById<TextView>(R.id.tvPcContent).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvPcContent).text = StringUtls.getFitString(item?.pcContent)
                    findViewById<TextView>(R.id.tvTypeDate).visibility = View.GONE
                    findViewById<TextView>(R.id.tvType).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvIntegrationCustomerName).textSize = 14f
                    findViewById<TextView>(R.id.tvIntegrationCustomerName)
                        .typeface = Typeface.DEFAULT
                    findViewById<TextView>(R.id.tvIntegrationCustomerName)
                        .setTextColor(ContextCompat.getColor(context, R.color.clib_color_666666))

                }
                else -> {
                    // Any other taskId gets the same title and name styling as the group above,
                    // but without the extra content line.
                    findViewById<TextView>(R.id.tvTypeDate).visibility = View.GONE
                    findViewById<TextView>(R.id.tvType).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvIntegrationCustomerName).textSize = 14f
                    findViewById<TextView>(R.id.tvIntegrationCustomerName)
                        .typeface = Typeface.DEFAULT
                    findViewById<TextView>(R.id.tvIntegrationCustomerName)
                        .setTextColor(ContextCompat.getColor(context, R.color.clib_color_666666))

                }
            }
            // Remarks and phone text are set for every task type. Whether the phone is actually
            // visible is decided in the second pass below.
            findViewById<TextView>(R.id.tvIntegrationRemarks).text = StringUtls.getFitString(item?.remarks)
            findViewById<TextView>(R.id.tvIntegrationCustomerPhone).text = StringUtls.getFitString(item?.customerPhone)

            // Bonus tasks show the PC content in place of the customer name
            when {
                item?.taskId == TaskTypeEnum.BONUS_TASK_1.value
                        || item?.taskId == TaskTypeEnum.BONUS_TASK_2.value
                        || item?.taskId == TaskTypeEnum.BONUS_TASK_3.value
                        || item?.taskId == TaskTypeEnum.BONUS_TASK_4.value
                        || item?.taskId == TaskTypeEnum.BONUS_TASK_5.value
                        || item?.taskId == TaskTypeEnum.BONUS_TASK_6.value
                        || item?.taskId == TaskTypeEnum.BONUS_TASK_7.value
                        || item?.taskId == TaskTypeEnum.BONUS_TASK_8.value -> {
                    findViewById<TextView>(R.id.tvIntegrationCustomerName)
                        .text = StringUtls.getFitString(item?.pcContent)
                    // For a bonus task with empty pc content, the whole customer block is hidden.
                    // Otherwise the block is shown with the phone hidden, so only the pc content
                    // appears there.
                    if (StringUtls.isEmpty(item?.pcContent)) {
                        findViewById<ConstraintLayout>(R.id.llCustomerRoot)
                            .visibility = View.GONE
                    } else {
                        findViewById<ConstraintLayout>(R.id.llCustomerRoot)
                            .visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvIntegrationCustomerPhone)
                            .visibility = View.GONE
                    }

                }
                else -> {
                    findViewById<TextView>(R.id.tvIntegrationCustomerName)
                        .text = StringUtls.getFitString(item?.customerName)
                    // The block is hidden only when both name and phone are empty. For example, an
                    // empty name with a phone present keeps the block visible and shows the phone.
                    if (StringUtls.isEmpty(item?.customerName) && StringUtls.isEmpty(item?.customerPhone)) {
                        findViewById<ConstraintLayout>(R.id.llCustomerRoot)
                            .visibility = View.GONE
                    } else {
                        findViewById<ConstraintLayout>(R.id.llCustomerRoot)
                            .visibility = View.VISIBLE
                        // The phone is shown again here because a reused row may have hidden it in
                        // the bonus branch.
                        findViewById<TextView>(R.id.tvIntegrationCustomerPhone)
                            .visibility = View.VISIBLE
                    }

                }
            }
        }

    }
}
