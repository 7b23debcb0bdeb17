/*
 * Takes images returned by the picker, flags each as deletable, appends them to the view model's
 * picture field that matches the activity's source tag, then redraws that field's item. Two tags
 * reach their field through a cast to DTDynamicAddCustomerViewModel; the third uses the view
 * model's own type.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.lzy.imagepicker.bean.ImageItem
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

/**
 * Adds picked images to the list chosen by activity.sourceTag.
 */
internal class EditCustomerPhotoResultAction(
    private val list: ArrayList<ImageItem>,
    private val activity: EditCustomerActivity
) : Function0<Unit> {
    
    override fun invoke() {
        // The same ImageItem objects are added to the view model lists, so the flag set here
        // travels with them.
        list.forEach {
            it.isDelete = true
        }

        // A tag matching none of the three strings leaves the images flagged but unused.
        when (activity.sourceTag) {
            "channelSource" -> {
                val pr = (activity.viewModel as DTDynamicAddCustomerViewModel)
                    .getMultiPictureResult()
                pr?.selList?.addAll(list)

                activity.viewModel?.getMultiPictureResult()?.let {
                    activity.refreshItem(it)
                }
            }

            "featurePhoto" -> {
                (activity.viewModel as DTDynamicAddCustomerViewModel).getBuildingPhotoResult()?.selList?.addAll(list)

                activity.viewModel?.getBuildingPhotoResult()?.let {
                    activity.refreshItem(it)
                }
            }

            "clueSourceChannel" -> {
                activity.viewModel
                    ?.getChooseMorePictureResult()
                    ?.imageList
                    ?.addAll(list)

                activity.viewModel?.getChooseMorePictureResult()?.let {
                    activity.refreshItem(it)
                }
            }
        }
    }
}
