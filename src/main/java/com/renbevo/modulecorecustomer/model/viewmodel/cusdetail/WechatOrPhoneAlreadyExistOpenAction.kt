package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.renbevo.module_base_component.constants.RoutePaths

/**
 * Opens the customer details for second and third, the customer's ids; first, the phone, isn't passed on.
 */
internal class WechatOrPhoneAlreadyExistOpenAction(
    private val first: String,
    private val second: String,
    private val third: String
) : () -> Unit {
    override fun invoke() {
        RoutePaths.instance.openCustomerDetailsByType(second, third)
    }
}
