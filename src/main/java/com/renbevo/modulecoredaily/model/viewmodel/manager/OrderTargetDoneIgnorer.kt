/*
 * No-op completion callback, so the done signal is discarded.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object OrderTargetDoneIgnorer : () -> Unit {
    override fun invoke() {}
}
