/*
 * Adapts a one-argument callback to a result handler, forwarding the nullable result string
 * unchanged.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

class UserCustomerExistOrderOnResult(
        private val callback: (String?) -> Unit
) : Function1<String?, Unit> {
    override fun invoke(result: String?) {
        callback(result)
    }
}
