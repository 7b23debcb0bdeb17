/*
 * Turns a permission result into a gallery pick whose maximum count is worked out from the current
 * selection.
 */
package com.example.modulemyorder.ui.activity

import com.example.modulemyorder.model.result.initsubsript.SuscriptPostPhotoChooseInterface
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 权限获取后打开相册，可选数量为 30 减去已选图片数。
 *
 * @param activity 发起选择的页面。
 * @param sppci 持有已选图片列表的对象。
 */
class ChoosePhotoWithLimitAction(
    private val activity: SubscriptionFormActivity,
    private val sppci: SuscriptPostPhotoChooseInterface?
) : (Boolean) -> Unit {

    override fun invoke(allowed: Boolean) {
        choosePhotoWithLimit(allowed)
    }

    fun choosePhotoWithLimit(allowed: Boolean) {
        if (allowed) {
            // With 12 images already selected, the limit is 30 - 12 = 18. A null chooser or list
            // turns the text into "null" before stringToInt reads it.
            activity.photoListener?.choosePhoto(activity, 30 - StringUtls.stringToInt((sppci?.selList?.size).toString()));
        }
    }
}
