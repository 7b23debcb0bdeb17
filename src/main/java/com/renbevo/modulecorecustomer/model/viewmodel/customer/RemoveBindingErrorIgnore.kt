/*
 * Error callback that discards the given Throwable, null or not, doing nothing.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

private object RemoveBindingErrorIgnore : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {}
}
