/*
 * Handles an empty building list by doing nothing when invoked.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

object ManagerGetBuildingListEmptyAction : () -> Unit {
    override fun invoke() {

    }
}
