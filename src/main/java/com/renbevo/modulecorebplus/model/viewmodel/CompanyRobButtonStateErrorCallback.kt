/*
 * On any error, ignores the Throwable and reports false to the wrapped Boolean callback.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class CompanyRobButtonStateErrorCallback(
    private val callback: (Boolean?) -> Unit
    ) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        callback.invoke(false)
    }

}
