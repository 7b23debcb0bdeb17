/*
 * Accepts the contract check result string and discards it, whether it is null or not.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object ContractCheckResultHandler : (String?) -> Unit {
    override fun invoke(value: String?) {
    }
}
