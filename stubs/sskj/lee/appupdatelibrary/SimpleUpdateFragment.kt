// Stand-in for sskj appupdatelibrary (sskj.lee.appupdatelibrary.SimpleUpdateFragment), written for
// this project. Shows the offered version (title and content) with an update button and, unless the
// update is forced (mustup), a cancel button. Downloading the package is an outside service that is
// absent here, so the update button ends in OnFinishListener.onError(); cancel calls onCancel().
package sskj.lee.appupdatelibrary

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle

class SimpleUpdateFragment : BaseUpdateDialogFragment() {

    interface OnFinishListener {
        fun onFinish()
        fun onCancel()
        fun onError()
    }

    private var onFinishListener: OnFinishListener? = null

    fun setOnFinishListener(listener: OnFinishListener?) {
        onFinishListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mustUpdate = versionField("mustup") == true
        isCancelable = !mustUpdate
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(versionField("title")?.toString() ?: "发现新版本")
            .setMessage(versionField("content")?.toString() ?: "")
            .setPositiveButton("立即更新") { _, _ ->
                dismissAllowingStateLoss()
                onFinishListener?.onError()
            }
        if (!mustUpdate) {
            builder.setNegativeButton("取消") { _, _ ->
                dismissAllowingStateLoss()
                onFinishListener?.onCancel()
            }
        }
        return builder.create()
    }
}
