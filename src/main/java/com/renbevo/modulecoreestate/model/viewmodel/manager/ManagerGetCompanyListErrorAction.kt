/*
 * Handles a company list failure by ignoring the error and running the callback.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

class ManagerGetCompanyListErrorAction(
    private val callback: () -> Unit,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        callback.invoke()
    }
}
