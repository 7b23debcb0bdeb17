/*
 * Error callback for the task update that ignores any Throwable passed.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object UpdateTaskErrorIgnore : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
    }
}
