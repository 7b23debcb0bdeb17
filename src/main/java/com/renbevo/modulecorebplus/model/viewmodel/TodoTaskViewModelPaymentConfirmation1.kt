package com.renbevo.modulecorebplus.model.viewmodel

/**
 * Adapts a no-argument callback to (String?) -> Unit, discarding the string, null or not, before
 * running it.
 */
internal class TodoTaskViewModelPaymentConfirmation1(private val callback: () -> Unit) : (String?) -> Unit {
    override fun invoke(result: String?) {
       callback.invoke()
    }
}
