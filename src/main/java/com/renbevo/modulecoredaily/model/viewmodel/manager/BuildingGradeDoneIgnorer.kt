/*
 * A no-argument callback whose invoke does nothing, so completion goes unhandled.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object BuildingGradeDoneIgnorer : () -> Unit {

    override fun invoke() {
    }
}
