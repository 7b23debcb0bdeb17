/*
 * Routes from a task-content item to that customer's detail screen, using the customer ids carried
 * by the item.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecorebplus.model.result.HomeTaskContentResult

internal object OpenCustomerDetailAction : (String?, Int, HomeTaskContentResult) -> Unit {
    override fun invoke(key: String?, value: Int, child: HomeTaskContentResult) {
        // The target depends only on child: its customerId and userCustomerId are passed along
        // with the flag true, whatever key and value are.
        RoutePaths.openCustomerDetailsOnBuild(child.customerId, child.userCustomerId, true)
    }
}
