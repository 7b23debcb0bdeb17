/*
 * Wraps a no-argument action and runs it once on each invoke.
 */
package com.renbevo.modulecorebplus.ui.fragment

internal class PaymentSubmitAction1(private val action: () -> Unit) : () -> Unit {

    override fun invoke() {
        action()
    }
}
