/*
 * Opens the permission page from the given activity with request code 819, a different code from
 * the 273 the customer actions pass.
 */
package com.renbevo.modulecorebplus.ui.fragment

import android.app.Activity

import com.lorlatra.commonlibrary.utils.CommonRouter

internal class OpenPermissionPageAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        CommonRouter.openPermissionPage(activity, 819)
    }
}
