package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * Errors from the edit request are dropped, so neither a dialog nor onResult follows.
 */
internal object EditCustomerNoOpErrorHandler : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) = Unit
}
