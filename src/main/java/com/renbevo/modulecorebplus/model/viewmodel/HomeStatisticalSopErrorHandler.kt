/*
 * Swallows the Throwable given to it; invoke performs no work and reports nothing.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object HomeStatisticalSopErrorHandler : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {}

}
