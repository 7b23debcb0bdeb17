/*
 * Same as PaymentSubmitAction1: each invoke runs the wrapped action once.
 */
package com.renbevo.modulecorebplus.ui.fragment

internal class PaymentSubmitAction2(private val action: () -> Unit) : () -> Unit {

    override fun invoke() {
        action()
    }
}
