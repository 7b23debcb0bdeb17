/*
 * Wraps a GetCustomerResult? callback and passes each result to it unchanged, including a null
 * result.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.lorlatra.commonlibrary.model.result.GetCustomerResult

private class GetDetailedCallback(private val callback: (GetCustomerResult?) -> Unit) : (GetCustomerResult?) -> Unit {
    override fun invoke(result: GetCustomerResult?) {
        callback.invoke(result)
    }

}
