/*
 * Error callback for the tips request that drops the Throwable unhandled.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object SelectTipsErrorIgnore : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
    }
}
