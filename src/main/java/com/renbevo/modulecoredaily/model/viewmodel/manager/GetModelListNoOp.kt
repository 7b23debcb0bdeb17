/*
 * Zero-argument completion callback whose invoke does nothing when called.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object GetModelListNoOp : () -> Unit {
    override fun invoke() {
    }
}
