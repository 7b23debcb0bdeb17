package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.lorlatra.commonlibrary.model.result.customer.CustomerListGroupResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult

/**
 * Only the first record is passed on. A null group or empty records gives callback(null); three
 * records give records[0].
 */
internal class RefreshSingleCustomerHandler(private val callback: (CustomerListResult?) -> Unit) : (CustomerListGroupResult?) -> Unit {
    override fun invoke(p1: CustomerListGroupResult?) {
        var onSuccess: CustomerListResult? = null
        if (p1 != null && p1.records.size > 0)
            onSuccess = p1.records[0]
        callback(onSuccess)
    }
}
