/*
 * Takes any Throwable, or null, and discards it without reporting anything.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

/** No-op on error. */
internal object SelectListErrorHandler : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {}
}
