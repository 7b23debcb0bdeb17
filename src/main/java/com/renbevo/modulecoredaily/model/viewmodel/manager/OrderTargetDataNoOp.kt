/*
 * Zero-argument callback for order-target data whose invoke does nothing.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object OrderTargetDataNoOp : () -> Unit {
    override fun invoke() {
    }
}
