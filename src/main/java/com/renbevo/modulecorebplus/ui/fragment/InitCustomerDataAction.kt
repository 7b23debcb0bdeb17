/*
 * A stateless singleton callback that asks CommonRouter to initialise customer data on each call.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.utils.CommonRouter

internal object InitCustomerDataAction : () -> Unit {
    override fun invoke() {
        CommonRouter.initCustomerData()
    }
}
