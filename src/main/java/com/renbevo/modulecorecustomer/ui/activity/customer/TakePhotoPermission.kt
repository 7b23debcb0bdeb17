/*
 * Permission callback that starts the camera through the activity's photoListener only when
 * permission is granted.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

internal class TakePhotoPermission(private val activity: DTDynamicAddCustomerActivity) : (Boolean) -> Unit {
    override fun invoke(ok: Boolean) = takePhotoOnGrant(ok)
    private fun takePhotoOnGrant(ok: Boolean) {
        if (ok) activity.photoListener?.takePhoto(activity)
    }
}
