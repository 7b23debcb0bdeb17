package com.renbevo.modulecorecustomer.ui.activity.customer

import com.renbevo.modulecorecustomer.model.result.customer.RevisitCustomerListResult

// Second item callback of the revisit list adapter; intentionally does nothing.
internal object ReVisitItemClickAction : Function1<RevisitCustomerListResult, Unit> {
    
    override fun invoke(item: RevisitCustomerListResult) {
    }
}
