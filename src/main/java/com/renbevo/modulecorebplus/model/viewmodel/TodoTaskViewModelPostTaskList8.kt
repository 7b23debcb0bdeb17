/*
 * Stateless no-argument function object; invoking it returns at once without effect.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object TodoTaskViewModelPostTaskList8 : () -> Unit {
    override fun invoke() {}
}
