/*
 * Shows a fixed-layout data completion prompt that ignores back presses. Callers attach an action
 * to its enter button through setEnterListener and then show it.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.content.Context
import android.widget.TextView
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.view.DisplayDialog

class DataCompletionDialog(context: Context) : DisplayDialog(context) {

    init {
        val customView = layoutInflater.inflate(R.layout.clib_dialog_data_completion, null)
        addCustomView(customView)
    }

    // Back press does not close this dialog
    override fun onBackPressed() {

    }

    /**
     * Returns the same dialog so calls can be chained. When showView or the enter TextView is
     * absent, nothing is bound.
     */
    fun setEnterListener(
        callback: (() -> Unit)?
    ): DataCompletionDialog {

        showView?.findViewById<TextView>(R.id.tvDialogDataCompletionEnter)?.let {
            bindClickListener(it, callback)
        }

        return this@DataCompletionDialog
    }

    override fun shouldAdjustLayout(): Boolean {
        return false
    }
}
