/*
 * Permission callback that starts WeChat photo capture through the photo listener only when access
 * is granted.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

// 微信拍照权限监听
internal class WechatTakePhotoListener(
    private val activity: EditCustomerActivity
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (granted) {
            activity.photoListener?.takeWechatPhoto(activity)
        }
    }
}
