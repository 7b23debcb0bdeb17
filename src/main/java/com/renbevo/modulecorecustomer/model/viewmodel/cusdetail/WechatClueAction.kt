package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.renbevo.module_base_component.constants.RoutePaths

internal class WechatClueAction(
    private val first: String,
    private val second: String,
    private val third: String
) : () -> Unit {
    override fun invoke() {
        // first is the phone, which the details screen doesn't take; second and third are the customer's ids.
        RoutePaths.openCustomerDetailsByType(second, third)
    }

}
