/*
 * A non-cancelable notice showing which consultant owns a customer, with a button that dials that
 * consultant. bindSignResult takes a CheckSignResult, writes the consultant name into the content
 * and tips texts, and wires the call button. It returns the dialog for chaining.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.result.CheckSignResult
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.DisplayDialog

class HitCustomerSignDialog(context: Context) : DisplayDialog(context) {

    init {
        val customView =
            layoutInflater.inflate(R.layout.clib_dialog_user_hit_customer_sign, null)
        addCustomView(customView)
        // The close icon dismisses the dialog; setCancelable(false) keeps back presses and outside
        // touches from closing it.
        showView?.findViewById<ImageView>(R.id.ivDialogHitClose)?.let {
            bindClickToDismiss(it, null)
        }
        setCancelable(false)
    }

    override fun shouldAdjustLayout(): Boolean {
        return false
    }

    private fun onCallConsultantClick(
        dialog: HitCustomerSignDialog,
        checkSignResult: CheckSignResult,
        view: View
    ) {
        // The dial proceeds only when Utils.isFastDoubleClick() returns true; otherwise the tap is
        // dropped.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // Uses the dialog's own context and the phone number from the result that the listener
        // captured at bind time.
        RoutePaths.dialPhone(
            dialog.context,
            checkSignResult.consultantPhone
        )
    }

    fun bindSignResult(checkSignResult: CheckSignResult): HitCustomerSignDialog {
        // With a null showView, nothing is filled or bound.
        showView?.let {
            it.findViewById<TextView>(R.id.tvHitCustomerContent).text =
                "客户为【${StringUtls.getFitString(checkSignResult.consultantName)}】的客户"
            it.findViewById<TextView>(R.id.tvCallConstant)
                .setOnClickListener { view ->
                    onCallConsultantClick(
                        this@HitCustomerSignDialog,
                        checkSignResult,
                        view
                    )
                }
            // Built from four text segments, each followed by a foreground color call, alternating
            // between clib_color_999999 and clib_color_text_important around the button label and
            // the consultant name.
            it.findViewById<TextView>(R.id.tvHitCustomerTips).text =
                SpannableStringUtils.Builder("您可以点击")
                    .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                    .append("【联系顾问】")
                    .setForegroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.clib_color_text_important
                        )
                    )
                    .append("，电话通知")
                    .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                    .append(
                        "【${
                            StringUtls.getFitString(
                                checkSignResult.consultantName
                            )
                        }】"
                    )
                    .setForegroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.clib_color_text_important
                        )
                    )
                    .create()
        }
        return this@HitCustomerSignDialog
    }
}
