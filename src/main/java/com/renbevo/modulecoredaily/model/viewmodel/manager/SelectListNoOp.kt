/*
 * Zero-argument callback for the select-list flow that performs no action.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object SelectListNoOp : () -> Unit {
    override fun invoke() {
    }
}
