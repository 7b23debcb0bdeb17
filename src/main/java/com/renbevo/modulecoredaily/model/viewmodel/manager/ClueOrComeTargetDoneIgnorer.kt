/*
 * A no-argument callback whose invoke does nothing, so completion is ignored.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object ClueOrComeTargetDoneIgnorer : () -> Unit {

    override fun invoke() {
    }
}
