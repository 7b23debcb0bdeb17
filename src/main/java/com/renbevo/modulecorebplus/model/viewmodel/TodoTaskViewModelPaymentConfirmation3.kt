/*
 * Stateless no-argument function object; invoking it returns at once without effect.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object TodoTaskViewModelPaymentConfirmation3 : () -> Unit {
    override fun invoke() {}
}
