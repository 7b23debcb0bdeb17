/*
 * Singleton no-argument callback whose invoke does nothing when called.
 */
package com.renbevo.modulecorebplus.model.viewmodel

object NotSendDoneIgnore : () -> Unit {
    override fun invoke() {
    }
}
