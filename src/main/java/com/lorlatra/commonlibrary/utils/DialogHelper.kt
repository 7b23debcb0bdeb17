/*
 * Keeps at most one date dialog in a shared singleton field. showDialog dismisses and clears any
 * previous dialog before building a new cancelable one, and dismissDialog clears the field.
 * showVisitedDialog builds a separate one-off alert from a check result.
 */
package com.lorlatra.commonlibrary.utils

import android.content.Context
import android.view.View
import com.lorlatra.commonlibrary.model.result.MonitorCheckResult
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.dialog.DateDialogView

object DialogHelper {
    private var dialog: DateDialogView? = null
    fun getDialog(): DateDialogView? = dialog

    fun setDialog(dialog: DateDialogView?) {
        this.dialog = dialog
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    fun showDialog(
        context: Context,
        title: String,
        callback: (result: String) -> Unit
    ) {
        // Because dismissDialog always nulls the field, the null check below always passes, so
        // each call builds a fresh DateDialogView with this context and callback.
        dismissDialog()
        if (this.dialog == null) {
            this.dialog = DateDialogView(context, "", callback)
        }
        this.dialog?.setDialogTitle(title)
        this.dialog?.setCancelable(true)
        this.dialog?.setCanceledOnTouchOutside(true)
        this.dialog?.show()
    }

    fun showVisitedDialog(
        context: Context,
        data: MonitorCheckResult?
    ) {
        // Every builder step uses a safe call, so if builder() or a setter returns null, the rest
        // of the chain, including show(), is skipped. When data is null, the building line shows
        // the text null.
        AlertDialog(context)
            .builder()
            ?.setTitle("客户已到访案场")
            ?.setMsg(
                "归属人：${
                    FormatUtils.formatNameWithAlias(
                        data?.userName,
                        data?.orgName
                    )
                }\n" +
                        "楼盘：${data?.buildingAlias}"
            )
            ?.setPositiveButton("ok", ::onOkClick)
            ?.show()
    }

    private fun onOkClick(v: View) {

    }

}
