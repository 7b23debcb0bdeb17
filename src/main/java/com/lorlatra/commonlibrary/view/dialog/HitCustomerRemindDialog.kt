/*
 * A non-cancelable notice about a customer already held by the named user. Its buttons route to
 * caller-supplied actions: calling runs callNext directly, while signing in opens a visit
 * confirmation whose positive button runs visitedNext. bindCustomer fills the texts, wires these
 * buttons and returns the dialog for chaining.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renbevo.commonlibrary.R
import com.lorlatra.commonlibrary.model.result.HandCustomerBean
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.view.DisplayDialog

class HitCustomerRemindDialog(context: Context) : DisplayDialog(context) {

    init {
        val customView =
            layoutInflater.inflate(R.layout.clib_dialog_user_hit_customer_remind, null)
        addCustomView(customView)
        // setCancelable(false) blocks back presses and outside touches, so this close icon and the
        // sign button are the ways out.
        showView?.findViewById<ImageView>(R.id.ivDialogHitRemindClose)?.let {
            bindClickToDismiss(it, null)
        }
        setCancelable(false)
    }

    override fun shouldAdjustLayout(): Boolean {
        return false
    }

    private fun onCallClick(callNext: () -> Unit, view: View) {
        callNext()
    }

    private fun onVisitedClick(visitedNext: () -> Unit, view: View) {
        visitedNext()
    }

    private fun onNotVisitedClick(view: View) {

    }

    fun bindCustomer(
        customer: HandCustomerBean,
        callNext: () -> Unit,
        visitedNext: () -> Unit
    ): HitCustomerRemindDialog {
        // When showView is null, nothing is bound and the dialog is returned unchanged.
        showView?.let {
            it.findViewById<TextView>(R.id.tvCallHim).setOnClickListener(View.OnClickListener {
                onCallClick(
                    callNext,
                    it
                )
            })
            it.findViewById<TextView>(R.id.tvHitCustomerRemind).text =
                "客户为【${customer.userName}】的客户"
            it.findViewById<TextView>(R.id.tvForHimSign)?.let {
                // The sign button is bound through bindClickToDismiss with a block that builds and
                // shows a confirmation AlertDialog. Only the positive button of that AlertDialog
                // reaches visitedNext.
                bindClickToDismiss(it) {
                    AlertDialog(context).builder().setTitle("客户签到确认")
                        .setMessageText("客户今日是否到访本案场？")
                        .setPositiveButton(
                            "已到访",
                            ContextCompat.getColor(context, R.color.clib_color_4A6DDB),
                            View.OnClickListener
                            { onVisitedClick(visitedNext, it) })
                        .setNegativeButton(
                            "未到访"
                        ) { onNotVisitedClick(it) }
                        .show()
                }
            }
            // Here the name passes through StringUtls.getFitString, unlike the raw userName used
            // above.
            it.findViewById<TextView>(R.id.tvHitCustomerRemindTips).text =
                "您为客户签到后，${
                    StringUtls.getFitString(customer.userName)
                }将收到通知"

        }
        return this@HitCustomerRemindDialog
    }
}
