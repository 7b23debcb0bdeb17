/*
 * Shows a fixed, non-cancelable dialog for turning a clue customer into a visit customer. The
 * constructor fills in a default title and a highlighted tip. bindCheckResult then rewrites the
 * content from a CheckSignResult: status "5" swaps in an old-customer title and tip, and any other
 * status shows the phone number and check-in count. The detail button dismisses the dialog and
 * then calls the caller's callback. The close icon only dismisses.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.result.CheckSignResult
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.DisplayDialog

/**
 * 线索客户转到访弹窗
 */
class ClueToVisitSignDialog(context: Context) :
    DisplayDialog(context) {

    /**
     * Stops a touch outside the dialog from closing it, together with setCancelable(false) at the
     * end of init.
     */
    override fun isCancelableOutside(): Boolean = false

    init {
        val view =
            layoutInflater.inflate(R.layout.clib_dialog_user_old_customer_sign, null)
        addCustomView(view)

        showView?.apply {
            findViewById<ImageView>(R.id.ivDialogOldClose)?.let {
                // The close icon just dismisses and runs no callback, so next is reached only
                // through the detail button.
                bindClickToDismiss(it, null)
            }

            //转到访后，您可在“到访客户”列表中继续跟进、维护该客户
            findViewById<TextView>(R.id.tvOldCustomerTips).text =
                SpannableStringUtils.Builder("转到访后，您可在")
                    .setForegroundColor(ContextCompat.getColor(this@ClueToVisitSignDialog.context, R.color.clib_color_999999))
                    .append("“到访客户”")
                    .setForegroundColor(
                        ContextCompat.getColor(
                            this@ClueToVisitSignDialog.context,
                            R.color.clib_color_text_important
                        )
                    )
                    .append("列表中继续跟进、维护该客户")
                    .setForegroundColor(ContextCompat.getColor(this@ClueToVisitSignDialog.context, R.color.clib_color_999999))
                    .create()

            // This is the default title, which bindCheckResult overwrites only for status "5".
            findViewById<TextView>(R.id.tvSignTitle).text = "线索客户转到访"
        }
        // With the dialog not cancelable, the back key does not cancel it either, so the close
        // icon and the detail button are the ways out.
        setCancelable(false)
    }

    /**
     * 初始化布局
     */
    fun bindCheckResult(
        checkSignResult: CheckSignResult,
        next: () -> Unit
    ): ClueToVisitSignDialog {
        showView?.apply {
            // Only the exact string "5" takes this branch. It replaces the content, tip and title,
            // while every other status changes only the content line.
            if (checkSignResult.status == "5") {
                findViewById<TextView>(R.id.tvOldCustomerContent).text =
                    "该客户为公客池客户，签到后已成为您的客户"

                showView?.apply {
                    findViewById<ImageView>(R.id.ivDialogOldClose)?.let {
                        bindClickToDismiss(it, null)
                    }

                    findViewById<TextView>(R.id.tvOldCustomerTips).text =
                        SpannableStringUtils.Builder("您可以点击")
                            .setForegroundColor(
                                ContextCompat.getColor(
                                    this@ClueToVisitSignDialog.context,
                                    R.color.clib_color_999999
                                )
                            )
                            .append("【查看详情】")
                            .setForegroundColor(
                                ContextCompat.getColor(
                                    this@ClueToVisitSignDialog.context,
                                    R.color.clib_color_text_important
                                )
                            )
                            .append("，以了解该客户的购房 需求及最近跟进记录")
                            .setForegroundColor(
                                ContextCompat.getColor(
                                    this@ClueToVisitSignDialog.context,
                                    R.color.clib_color_999999
                                )
                            )
                            .create()
                    findViewById<TextView>(R.id.tvSignTitle).text = "老客户签到"
                }
            } else {
                // Fills in the phone and count from the result. For example, checkInCount 2 gives
                // "第2次签到" after the phone in brackets.
                findViewById<TextView>(R.id.tvOldCustomerContent).text =
                    "客户【${checkSignResult.customerPhone}】第${checkSignResult.checkInCount}次签到"

            }
            findViewById<TextView>(R.id.tvJumpCustomerDetail).setOnClickListener {
                // The handler goes on only when Utils.isFastDoubleClick() returns true, and
                // otherwise the click is dropped.
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                // The dialog closes before next runs, so whatever next opens is not covered by it.
                dismiss()
                next()
            }
        }
        return this
    }

    /**
     * Only forwards to DisplayDialog.dismiss and adds nothing.
     */
    override fun dismiss() {
        super.dismiss()
    }
}
