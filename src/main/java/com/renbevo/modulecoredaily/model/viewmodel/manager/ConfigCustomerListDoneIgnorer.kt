/*
 * A no-argument callback whose invoke does nothing, so completion is ignored.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object ConfigCustomerListDoneIgnorer : () -> Unit {

    override fun invoke() {
    }
}
