/*
 * Permission callback that opens the photo gallery only when access is granted; a denial or a null
 * photo listener does nothing.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

// 相册选择权限监听
internal class ChoosePhotoGalleryListener(
    private val activity: EditCustomerActivity
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (granted) {
            // The gallery limit is 30 minus the pictures already selected, so with 4 selected the
            // gallery allows up to 26.
            activity.photoListener?.choosePhoto(activity,
                30 - StringUtls.stringToInt(
                    (activity.viewModel as DTDynamicAddCustomerViewModel)
                        .getMultiPictureResult()?.selList?.size.toString()
                )
            )
        }
    }
}
