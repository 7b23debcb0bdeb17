/*
 * Passes a permission result to the activity's photo listener and opens the camera only when it is
 * true.
 */
package com.example.modulemyorder.ui.activity

class ChoosePhotoPermissionAction(
    private val activity: SubscriptionFormActivity
) : (Boolean) -> Unit {

    override fun invoke(allowed: Boolean) {
        onPermissionResult(allowed)
    }

    fun onPermissionResult(allowed: Boolean) {
        if (allowed) {
            activity.photoListener?.takePhoto(activity)
        }
    }
}
