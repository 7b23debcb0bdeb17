/*
 * Singleton no-argument function object; its invoke has an empty body, so nothing happens.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object TodoTaskViewModelGetTaskPaymentInfo3 : () -> Unit {
    override fun invoke() {}
}
