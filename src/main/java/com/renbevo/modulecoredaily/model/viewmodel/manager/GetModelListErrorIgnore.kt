/*
 * Error callback that accepts a Throwable and discards it without acting.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object GetModelListErrorIgnore : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
    }
}
