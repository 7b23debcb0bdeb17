/*
 * Shows a non-cancelable popup about a customer's sign-in, built on DisplayDialog. The constructor
 * inflates the layout, wires the close icon and fills a fixed tip. Call showSignInfo next: it
 * writes the phone and sign-in count and wires the detail link, which closes the dialog and then
 * runs the caller's action.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.result.CheckSignResult
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.DisplayDialog

class OldCustomerSignDialog(context: Context) : DisplayDialog(context) {
    init {
        val h = layoutInflater.inflate(R.layout.clib_dialog_user_old_customer_sign, null)
        addCustomView(h)
        // showView is set by the base class after addCustomView; if it is null, nothing below is
        // wired.
        showView?.let {
            it.findViewById<ImageView>(R.id.ivDialogOldClose)?.let {
                bindClickToDismiss(it, null)
            }
            // The tip has three spans: the two outer phrases in grey 999999 and the bracketed link
            // text in the important-text colour.
            it.findViewById<TextView>(R.id.tvOldCustomerTips).text =
                SpannableStringUtils.Builder("您可以点击").setForegroundColor(
                    ContextCompat.getColor(
                        this.context,
                        R.color.clib_color_999999
                    )
                ).append("【查看详情】")
                    .setForegroundColor(
                        ContextCompat.getColor(
                            this.context,
                            R.color.clib_color_text_important
                        )
                    )
                    .append("，以了解该客户的购房 需求及最近跟进记录")
                    .setForegroundColor(ContextCompat.getColor(this.context, R.color.clib_color_999999))
                    .create()
        }
        // Back presses and outside taps cannot close it, so only the close icon or the detail link
        // ends it.
        setCancelable(false)
    }

    fun showSignInfo(
        checkSignResult: CheckSignResult,
        next: () -> Unit,
    ): OldCustomerSignDialog {
        // With checkInCount 3 the text ends in 第3次签到, and customerPhone is shown as given inside
        // the brackets.
        showView?.let { view ->
            view.findViewById<TextView>(R.id.tvOldCustomerContent).text =
                "客户【${checkSignResult.customerPhone}】第${checkSignResult.checkInCount}次签到"
            // Each call replaces the listener, so only the latest next is run.
            view.findViewById<TextView>(R.id.tvJumpCustomerDetail).setOnClickListener {
                onDetailClick(next, it)
            }
        }
        return this
    }

    private fun onDetailClick(next: () -> Unit, v: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // Dismissing before next means the dialog is already gone when the caller's action runs.
        dismiss()
        next()
    }


    override fun dismiss() {
        super.dismiss()
    }

    override fun shouldAdjustLayout(): Boolean {
        return false
    }
}
