/*
 * Permission callback that opens the WeChat photo chooser on the activity's photoListener only
 * when permission is granted; otherwise nothing happens.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

internal class ChooseWechatPhotoPermission(private val activity: DTDynamicAddCustomerActivity) : (Boolean) -> Unit {
    override fun invoke(ok: Boolean) = chooseWechatPhotoOnGrant(ok)
    private fun chooseWechatPhotoOnGrant(ok: Boolean) {
        if (ok) activity.photoListener?.chooseWechatPhoto(activity)
    }
}
