/*
 * Reduces a CustomerListGroupResult to its first record and passes that record to the callback;
 * when the result is null or its records list is empty, the callback receives null instead.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.lorlatra.commonlibrary.model.result.customer.CustomerListGroupResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult

internal class RefreshSingleCustomerHandler(private val callback: (CustomerListResult?) -> Unit) : (CustomerListGroupResult?) -> Unit {
    override fun invoke(result: CustomerListGroupResult?) {
        var onSuccess: CustomerListResult? = null
        if (result != null && result.records.size > 0)
            onSuccess = result.records[0]
        callback(onSuccess)
    }
}
