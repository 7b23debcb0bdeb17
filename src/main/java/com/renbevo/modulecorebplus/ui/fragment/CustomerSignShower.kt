package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.result.CheckSignResult
import com.lorlatra.commonlibrary.view.dialog.NewCustomerSignDialog

internal class CustomerSignShower(
    private val fragment: WorkBenchFragment,
    private val checkSignResult: CheckSignResult
) : () -> Unit {
    override fun invoke() {
        // Do not open a second dialog while one is still showing
        val existing = fragment.displayDialog
        if (existing != null && existing.isShowing) return
        // A dialog that is no longer showing is dropped before a new one replaces it.
        fragment.displayDialog = null

        fragment.apply {
            // activity!! throws if the fragment is detached; the form goes to
            // SubmitFormCallback.
            displayDialog = NewCustomerSignDialog(activity!!).bindData(checkSignResult, SubmitFormCallback(fragment)).bindObservable(dialogGroup)
            displayDialog?.show()
        }
    }
}
