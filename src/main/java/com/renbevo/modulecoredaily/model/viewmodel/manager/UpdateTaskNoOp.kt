/*
 * Zero-argument callback for the task update flow that does nothing.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object UpdateTaskNoOp : () -> Unit {
    override fun invoke() {
    }
}
