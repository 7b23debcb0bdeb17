package com.renbevo.modulecorebplus.model.viewmodel

internal class CompanyRobButtonStateCallback(
    private val callback: (Boolean?) -> Unit
) : (Boolean?) -> Unit {

    /**
     * Passes the result through unchanged, so a null result reaches callback as null.
     */
    override fun invoke(p1: Boolean?) {
        onResult(p1)
    }

    fun onResult(result: Boolean?) {
        callback.invoke(result)
    }

}
