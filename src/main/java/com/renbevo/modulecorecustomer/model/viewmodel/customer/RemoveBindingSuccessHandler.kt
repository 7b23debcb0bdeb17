/*
 * Adapts a string-result callback to onSuccess, ignoring the result value itself.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

private class RemoveBindingSuccessHandler(
    private val onSuccess: () -> Unit,
) : (String?) -> Unit {
    override fun invoke(result: String?) {
        onSuccess()
    }
}
