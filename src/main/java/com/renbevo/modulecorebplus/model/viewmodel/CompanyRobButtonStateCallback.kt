/*
 * Passes a nullable Boolean result, null included, unchanged to the wrapped callback; invoke
 * simply delegates to onResult.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class CompanyRobButtonStateCallback(
    private val callback: (Boolean?) -> Unit
) : (Boolean?) -> Unit {

    override fun invoke(result: Boolean?) {
        onResult(result)
    }

    fun onResult(result: Boolean?) {
        callback.invoke(result)
    }

}
