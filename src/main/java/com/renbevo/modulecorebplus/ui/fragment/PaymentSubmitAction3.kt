/*
 * Same wrapper as PaymentSubmitAction1 and 2: each invoke runs action once.
 */
package com.renbevo.modulecorebplus.ui.fragment

internal class PaymentSubmitAction3(private val action: () -> Unit) : () -> Unit {

    override fun invoke() {
        action()
    }
}
