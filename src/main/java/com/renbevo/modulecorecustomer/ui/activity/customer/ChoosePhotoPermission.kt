/*
 * Permission callback that, once permission is granted, opens the photo chooser with a
 * remaining-picture count.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

internal class ChoosePhotoPermission(private val activity: DTDynamicAddCustomerActivity) : (Boolean) -> Unit {
    override fun invoke(ok: Boolean) = choosePhotoOnGrant(ok)
    private fun choosePhotoOnGrant(ok: Boolean) {
        // The count is 30 minus the size of selList, so 12 selected photos give 18. A denial, or a
        // null photoListener, does nothing.
        if (ok) activity.photoListener?.choosePhoto(activity, 30 - StringUtls.stringToInt((activity.viewModel as DTDynamicAddCustomerViewModel).getMultiPictureResult()?.selList?.size.toString()))
    }
}
