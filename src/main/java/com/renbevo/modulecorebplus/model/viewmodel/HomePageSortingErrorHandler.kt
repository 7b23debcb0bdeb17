/*
 * Error handler that ignores its Throwable entirely, leaving the failure without any reaction.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object HomePageSortingErrorHandler : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {}

}
