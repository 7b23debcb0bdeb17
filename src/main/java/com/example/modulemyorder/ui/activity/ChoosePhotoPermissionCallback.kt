/*
 * Starts photo capture through the activity's photo listener once permission is granted; a denial
 * does nothing.
 */
package com.example.modulemyorder.ui.activity

/**
 * 选择照片权限回调
 */
internal class ChoosePhotoPermissionCallback(
    private val activity: ContractFormActivity
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            activity.photoListener?.takePhoto(activity)
        }
    }
}
