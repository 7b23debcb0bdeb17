/*
 * A no-op callback object: invoking it takes nothing and does nothing.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object HomeNeedMetroChildCallback : Function0<Unit> {
    override fun invoke() {
    }
}
