/*
 * Passes each CriteriaGroupResult, null included, unchanged to the wrapped callback, with no
 * filtering or conversion of its own.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult

internal class CriteriaSelectedHandler(private val callback: (CriteriaGroupResult?) -> Unit) : (CriteriaGroupResult?) -> Unit {
    override fun invoke(result: CriteriaGroupResult?) {
        callback(result)
    }
}
