package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.renbevo.module_base_component.constants.RoutePaths

internal class WechatClueAction(
    private val first: String,
    private val second: String,
    private val third: String
) : () -> Unit {
    override fun invoke() {
        // The three values are passed in constructor order: first, second, third.
        RoutePaths.openCustomerDetailsByType(first, second, third)
    }

}
