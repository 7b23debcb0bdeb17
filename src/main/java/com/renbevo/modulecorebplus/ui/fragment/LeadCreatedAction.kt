/*
 * This is the callback that LeadFormSubmitter passes to editDtCustomer: it sends the scan report,
 * shows a success toast when a context exists, and then dismisses displayDialog.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.widget.Toast

internal class LeadCreatedAction(
    private val fragment: WorkBenchFragment
) : () -> Unit {
    override fun invoke() {
        fragment.apply {
            sendScanReport()
            context?.let {
                Toast.makeText(it, "客户创建成功，您可在“我的客户”中查看", Toast.LENGTH_SHORT).show()
            }
            displayDialog?.dismiss()
        }
    }
}
