/*
 * Callback for the phone lookup that ignores the string it gets and saves the displayed form,
 * passing SubmitSuccessListener to handle a successful save.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer


internal class SubmitInputListener(private val activity: DTDynamicAddCustomerActivity) : (String?) -> Unit {
    override fun invoke(s: String?) = submitWithInput(s)
    private fun submitWithInput(@Suppress("UNUSED_PARAMETER") s: String?) {
        activity.viewModel?.editCustomer(activity.viewModel?.displayList, SubmitSuccessListener(activity))
    }
}
