/*
 * Sends lead dialog form data to editDtCustomer, with LeadCreatedAction as its callback, and does
 * nothing when viewModel is null.
 */
package com.renbevo.modulecorebplus.ui.fragment

internal class LeadFormSubmitter(
    private val fragment: WorkBenchFragment
) : (HashMap<String, Any>) -> Unit {
    override fun invoke(formData: HashMap<String, Any>) {
        fragment.viewModel?.editDtCustomer(formData, LeadCreatedAction(fragment))
    }
}
