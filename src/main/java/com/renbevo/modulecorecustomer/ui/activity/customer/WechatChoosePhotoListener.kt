/*
 * Permission callback that opens WeChat photo choosing through the photo listener only when access
 * is granted.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

// 微信相册选择权限监听
internal class WechatChoosePhotoListener(
    private val activity: EditCustomerActivity
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (granted) {
            activity.photoListener?.chooseWechatPhoto(activity)
        }
    }
}
