/*
 * An object usable as a no-argument function; its invoke does nothing.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

object ShowCardDialogNoOp1 : () -> Unit {
    override fun invoke() {

    }
}
