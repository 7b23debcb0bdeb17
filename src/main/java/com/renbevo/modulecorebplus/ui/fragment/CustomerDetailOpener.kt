/*
 * A no-argument callback that, when invoked, passes the customerId and userCustomerId of the
 * CheckSignResult it was built with to RoutePaths.openCustomerDetailsByType.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.result.CheckSignResult
import com.renbevo.module_base_component.constants.RoutePaths

internal class CustomerDetailOpener(
    private val checkSignResult: CheckSignResult
) : () -> Unit {
    override fun invoke() {
        RoutePaths.openCustomerDetailsByType(
            customerId = checkSignResult.customerId,
            user_customerId = checkSignResult.userCustomerId
        )
    }
}
