/*
 * Error handler with an empty invoke, so any Throwable is silently dropped.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object MyCustomerErrorHandler : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {}

}
