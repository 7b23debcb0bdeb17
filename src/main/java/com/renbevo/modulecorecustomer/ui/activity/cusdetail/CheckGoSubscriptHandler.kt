/*
 * Stateless callback that opens the initial subscription route for the given customer, which may
 * be null, always passing 0 as the second argument.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.renbevo.module_base_component.constants.RoutePaths
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult

internal object CheckGoSubscriptHandler : (CustomerListResult?) -> Unit {
    override fun invoke(customerListResult: CustomerListResult?) {
        RoutePaths.instance.openInitSubscript(customerListResult, 0)
    }
}
