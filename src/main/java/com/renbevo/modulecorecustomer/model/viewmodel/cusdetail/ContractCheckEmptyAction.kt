/*
 * A no-argument callback that does nothing, used for the contract check flow.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object ContractCheckEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
