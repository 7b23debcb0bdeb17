/*
 * No-op action: calling invoke does nothing and returns Unit.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object MyTargetEmptyAction : () -> Unit {

    override fun invoke() {}

}
