/*
 * A no-argument callback that does nothing, used for the register-app prompt.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object RegisterAppEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
