/*
 * Permission callback that starts the WeChat photo capture through photoListener only when
 * permission is granted; a denial does nothing.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

internal class TakeWechatPhotoPermission(private val activity: DTDynamicAddCustomerActivity) : (Boolean) -> Unit {
    override fun invoke(ok: Boolean) = takeWechatPhotoOnGrant(ok)
    private fun takeWechatPhotoOnGrant(ok: Boolean) {
        if (ok) activity.photoListener?.takeWechatPhoto(activity)
    }
}
