/*
 * Stateless singleton click callback that opens the customer details route for a
 * KeyCustomerResult.
 */
package com.renbevo.modulecoredaily.adapter

import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoredaily.model.result.KeyCustomerResult

internal object KeyCustomerClickAction: (KeyCustomerResult)->Unit {

    // 点击
    override fun invoke(item: KeyCustomerResult) {
        // Passes an empty first argument, then the item's customer and building ids.
        RoutePaths.instance.openCustomerDetails("",item.userCustomerId,item.buildingId,true)

    }

}
