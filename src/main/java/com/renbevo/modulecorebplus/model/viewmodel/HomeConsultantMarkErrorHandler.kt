/*
 * Error handler that swallows the Throwable and does nothing, so failures stay silent.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object HomeConsultantMarkErrorHandler : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {}

}
