/*
 * Shows a non-cancelable dialog for customer sign-in with a QR image, consultant and building
 * captions, and a manual sign-in link. Callers set it up through chained with* methods that return
 * the dialog and write into views of the layout inflated in init. When the dialog starts, a
 * ScheduledTaskRunner repeatedly calls the stored pull action at an interval read from config. A
 * click on the manual sign-in view runs its callback and then dismisses the dialog.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.constant.getConfig
import com.lorlatra.commonlibrary.utils.ScheduledTaskRunner
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.DisplayDialog

class CustomerSignDialog(context: Context) : DisplayDialog(context) {
    /**
     * Read through getPullAction on every scheduled tick, so replacing it while the dialog is
     * shown changes what the next tick runs; when it is null, ticks only write the log line.
     */
    private var pullAction: (() -> Unit)? = null
    private fun onHandSignClicked(next: () -> Unit, dialog: CustomerSignDialog, view: View) {
        // The callback and dismiss run only when Utils.isFastDoubleClick() returns true; otherwise
        // the click is ignored.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        next.invoke()
        dialog.dismiss()
    }

    private fun invokePullAction(dialog: CustomerSignDialog) {
        val pullNext = dialog.getPullAction()
        pullNext?.invoke()
        LogUtil.e("fff", "循环请求")
    }

    init {
        val customView =
            layoutInflater.inflate(R.layout.clib_dialog_user_customer_sign, null)
        addCustomView(customView)
        showView!!.findViewById<ImageView>(R.id.ivDialogUserQrClose)
            ?.let {
                bindClickToDismiss(it, null)
            }
        (showView?.findViewById<TextView>(R.id.tvPrompt))?.let {
            // The prompt is grey text followed by a black bracketed manual sign-in label; the
            // click listener is attached to the separate tvCustomerHandSigin view, not to this
            // text.
            it.text = SpannableStringUtils.Builder("客户无法扫码？点击")
                     .setForegroundColor(ContextCompat.getColor(getContext(), com.renbevo.commonlibrary.R.color.clib_color_999999))
                     .append("【手动签到】")
                     .setForegroundColor(ContextCompat.getColor(getContext(), com.renbevo.commonlibrary.R.color.clib_color_000000))
                     .create()
        }
        // Back presses and outside touches cannot close the dialog, so it closes only through the
        // handlers bound to its views.
        setCancelable(false)
    }

    fun getPullAction(): (() -> Unit)? = pullAction

    fun withHandSignNext(next: () -> Unit): CustomerSignDialog {
        // Each call replaces the previous listener; without a call, the manual sign-in view has no
        // handler from this class.
        showView?.findViewById<TextView>(com.renbevo.commonlibrary.R.id.tvCustomerHandSigin)
            ?.setOnClickListener { onHandSignClicked(next, this, it) }
        return this
    }

    fun withPullAction(pullNext: () -> Unit): CustomerSignDialog {
        pullAction = pullNext
        return this
    }

    fun setPullAction(value: (() -> Unit)?) {
        pullAction = value
    }


    fun withBuildingName(s: String?): CustomerSignDialog {
        showView?.findViewById<TextView>(com.renbevo.commonlibrary.R.id.tvDialogBuildingName)
            ?.text = s
        return this
    }

    fun withUserName(s: String?): CustomerSignDialog {
        showView?.findViewById<TextView>(com.renbevo.commonlibrary.R.id.tvDialogUserName)
            ?.let {
                // The caption is a grey prefix, then the name from StringUtls.getFitString in bold
                // black brackets, then a grey suffix.
                it.text = SpannableStringUtils.Builder("顾问")
                         .setForegroundColor(ContextCompat.getColor(getContext(), com.renbevo.commonlibrary.R.color.clib_color_666666))
                         .append("【${StringUtls.getFitString(s)}】")
                         .setForegroundColor(ContextCompat.getColor(getContext(), com.renbevo.commonlibrary.R.color.clib_color_000000))
                         .setBold()
                         .append("竭诚为你服务")
                         .setForegroundColor(ContextCompat.getColor(getContext(), com.renbevo.commonlibrary.R.color.clib_color_666666))
                         .create()
            }
        return this
    }

    fun withQrBitmap(bitmap: Bitmap?): CustomerSignDialog {
        showView?.findViewById<ImageView>(com.renbevo.commonlibrary.R.id.ivDialogUserQrInfo)
            ?.setImageBitmap(bitmap)
        return this
    }

    fun withQrUrl(s: String?): CustomerSignDialog {
        // Targets the same ImageView as withQrBitmap, so both methods write to one image.
        showView?.findViewById<ImageView>(com.renbevo.commonlibrary.R.id.ivDialogUserQrInfo)
            ?.let {
                GlideUtils.loadLimitUser(s, it, 200)
            }
        return this
    }

    override fun onStart() {
        super.onStart()
        val dialog: CustomerSignDialog = this
        val initialDelay = 0L
        // The config value is in seconds. For example, "5" gives a period of 1000 × 5 = 5000 ms,
        // and the initial delay of 0 runs the first pull as soon as the dialog starts.
        val delayInSeconds = StringUtls.stringToInt((getConfig("pullCheckInResultInterval")))
        // The runner is a local instance and is not stored in a field.
        val taskRunner = ScheduledTaskRunner()
        taskRunner.scheduleWithFixedDelay(initialDelay, 1000L * delayInSeconds) {
            invokePullAction(dialog)
        }
    }

    override fun shouldAdjustLayout(): Boolean {
        return false
    }

    override fun onStop() {
        super.onStop()
        ScheduledTaskRunner().shutdown()
    }
}
