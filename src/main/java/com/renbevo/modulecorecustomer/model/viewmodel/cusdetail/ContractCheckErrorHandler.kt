/*
 * Swallows any error from the contract check and ignores the throwable, whether null or not.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object ContractCheckErrorHandler : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
    }

}
