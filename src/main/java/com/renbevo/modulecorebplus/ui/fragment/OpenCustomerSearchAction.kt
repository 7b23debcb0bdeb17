/*
 * Opens the customer search screen from the given activity, passing request code 273, the same
 * code the create and filter actions use.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.app.Activity

import com.lorlatra.commonlibrary.utils.CommonRouter

internal class OpenCustomerSearchAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        CommonRouter.openCustomerSearch(activity, 273)
    }
}
