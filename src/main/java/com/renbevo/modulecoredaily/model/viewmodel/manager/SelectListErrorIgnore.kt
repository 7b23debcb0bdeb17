/*
 * Error callback for the select-list request that ignores the passed Throwable.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object SelectListErrorIgnore : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
    }
}
