package com.renbevo.modulecorecustomer.model.viewmodel.customer

/**
 * Passes the checked customer name on to the caller.
 */
class ForwardCustomerNameHandler(private val onName: (String?) -> Unit) {
    fun forwardCustomerName(name: String?) {
        // A null name is passed on as is, without filtering.
        onName(name)
    }
}
