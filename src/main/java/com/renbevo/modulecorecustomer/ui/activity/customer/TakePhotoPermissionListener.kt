/*
 * Permission callback that starts the camera through the activity's photo listener only when
 * access is granted.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

// 拍照权限监听
internal class TakePhotoPermissionListener(
    private val activity: EditCustomerActivity
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (granted) {
            activity.photoListener?.takePhoto(activity)
        }
    }
}
