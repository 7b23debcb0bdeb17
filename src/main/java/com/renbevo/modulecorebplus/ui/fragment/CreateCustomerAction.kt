/*
 * Starts the customer-creation route from the held activity, passing request code 273 on each
 * invocation.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.app.Activity

import com.lorlatra.commonlibrary.utils.CommonRouter

internal class CreateCustomerAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        CommonRouter.createCustomer(activity, 273)
    }
}
