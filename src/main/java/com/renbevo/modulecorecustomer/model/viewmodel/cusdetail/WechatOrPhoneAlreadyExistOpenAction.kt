package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.renbevo.module_base_component.constants.RoutePaths

/**
 * Runs MarketControlManagerDetail with the three strings in constructor order, unchanged.
 */
internal class WechatOrPhoneAlreadyExistOpenAction(
    private val first: String,
    private val second: String,
    private val third: String
) : () -> Unit {
    override fun invoke() {
        RoutePaths.instance.openCustomerDetailsByType(first, second, third)
    }
}
