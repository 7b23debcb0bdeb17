/*
 * No-op error callback, so any Throwable passed in is discarded.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object ModelListErrorIgnorer : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {}
}
