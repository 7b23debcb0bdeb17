/*
 * Singleton no-argument callback whose invoke does nothing at all.
 */
package com.renbevo.modulecorebplus.model.viewmodel

object ReturnVisitDoneIgnore : () -> Unit {
    override fun invoke() {
    }
}
