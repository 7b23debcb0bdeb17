/*
 * After permission is granted, opens the photo picker with a cap set by how many of the 30 allowed
 * photos are still free.
 */
package com.example.modulemyorder.ui.activity

import com.example.modulemyorder.model.result.initsubsript.SuscriptPostPhotoChooseInterface
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 选择照片选择回调
 */
internal class ChoosePhotoSelectionCallback(
    private val activity: ContractFormActivity,
    private val photoChooseInterface: SuscriptPostPhotoChooseInterface?
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            // With 12 photos already selected and parsed back as 12, the picker may take 18 more.
            activity.photoListener?.choosePhoto(activity, 30 - StringUtls.stringToInt(photoChooseInterface?.selList?.size.toString()))
        }
    }
}
