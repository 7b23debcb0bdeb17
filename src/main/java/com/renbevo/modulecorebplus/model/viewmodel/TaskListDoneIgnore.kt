/*
 * Singleton no-argument callback that performs nothing on invoke.
 */
package com.renbevo.modulecorebplus.model.viewmodel

object TaskListDoneIgnore : () -> Unit {
    override fun invoke() {
    }
}
