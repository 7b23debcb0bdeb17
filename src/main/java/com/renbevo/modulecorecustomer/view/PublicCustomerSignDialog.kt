/*
 * Shows a non-cancelable dialog telling the user that a customer has been moved under their name.
 * The constructor inflates the layout into DisplayDialog, wires the close icon to dismiss and
 * fills the colored tip text. setSignInfo then sets the title, the customer line and the detail
 * link's action, and returns the dialog so calls can be chained before showing it.
 */
package com.renbevo.modulecorecustomer.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renbevo.modulecorecustomer.R
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.DisplayDialog

class PublicCustomerSignDialog(context: Context) : DisplayDialog(context) {
    init {
        val view =
            layoutInflater.inflate(com.renbevo.commonlibrary.R.layout.clib_dialog_user_old_customer_sign, null)
        addCustomView(view)
        showView?.let {
            it.findViewById<ImageView>(R.id.ivDialogOldClose)?.let { view ->
                bindClickToDismiss(view, null)
            }
            // The tip is built from three text segments with their own colors, the bracketed link
            // text using the important-text color.
            it.findViewById<TextView>(R.id.tvOldCustomerTips).text =
                SpannableStringUtils.Builder("您可以点击")
                    .setForegroundColor(ContextCompat.getColor(this.context, com.renbevo.commonlibrary.R.color.clib_color_999999))
                    .append("【查看详情】")
                    .setForegroundColor(ContextCompat.getColor(this.context, com.renbevo.commonlibrary.R.color.clib_color_text_important))
                    .append("，以了解该客户的购房 需求及最近跟进记录")
                    .setForegroundColor(ContextCompat.getColor(this.context, com.renbevo.commonlibrary.R.color.clib_color_999999))
                    .create()
        }
        // The back key cannot close the dialog; only the close icon or the detail link do.
        setCancelable(false)
    }

    fun setSignInfo(name: String?, type: Int, next: () -> Unit): PublicCustomerSignDialog {
        showView?.let {
            // Type 1 and type 2 each pick a title; any other value keeps whatever title the layout
            // has.
            when (type) {
                1 -> {
                    it.findViewById<TextView>(R.id.tvSignTitle).text = "公客池客户迁出"
                }
                2 -> {
                    it.findViewById<TextView>(R.id.tvSignTitle).text = "签到成功"
                }
            }
            // A null name is printed as the text null inside the brackets.
            it.findViewById<TextView>(R.id.tvOldCustomerContent).text = "客户【$name】已转到您的名下"
            it.findViewById<TextView>(R.id.tvJumpCustomerDetail).setOnClickListener {
                // The same isFastDoubleClick guard as elsewhere: the tap is ignored unless it
                // returns true.
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
                // The dialog closes before next runs, so any screen next opens comes after the
                // dialog is gone.
                dismiss()
                next()
            }
        }
        return this
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun shouldAdjustLayout(): Boolean = false
}
