/*
 * On any failure, ignores the throwable and calls finishActivity on the view model.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

internal class CluesDetailsErrorHandler(
    private val model: DTDynamicAddCustomerViewModel
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        model.finishActivity()
    }
}
