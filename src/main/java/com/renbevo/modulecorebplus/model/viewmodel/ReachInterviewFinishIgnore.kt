/*
 * Singleton no-argument callback whose invoke performs no action.
 */
package com.renbevo.modulecorebplus.model.viewmodel

object ReachInterviewFinishIgnore : () -> Unit {
    override fun invoke() {
    }
}
