/*
 * A no-argument callback whose invoke does nothing, so completion is ignored.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object FindDailySectionDoneIgnorer : () -> Unit {

    override fun invoke() {
    }
}
