/*
 * Zero-argument callback for the tips flow; invoking it has no effect.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object SelectTipsNoOp : () -> Unit {
    override fun invoke() {
    }
}
