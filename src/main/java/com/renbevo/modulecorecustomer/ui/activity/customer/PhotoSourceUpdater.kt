/*
 * Appends the picked images to the result that the activity's photoSource selects, then asks the
 * activity to refresh that item. Any other photoSource value changes nothing. It runs as a
 * no-argument callback.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.lzy.imagepicker.bean.ImageItem
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

internal class PhotoSourceUpdater(
  private val activity: DTDynamicAddCustomerActivity,
  private val list: ArrayList<*>
) : () -> Unit {

  override fun invoke() {
    when (activity.photoSource) {
      "channelSource" -> {
        val linkContentResult = (activity.viewModel as DTDynamicAddCustomerViewModel).getLinkContentResult()
        // The unchecked cast assumes every element is an ImageItem. A null result skips both the
        // append and the refresh.
        linkContentResult?.imageList?.addAll(list as Collection<ImageItem>)
        (activity.viewModel as DTDynamicAddCustomerViewModel).getLinkContentResult()?.let {
          activity.refreshItem(it)
        }
      }
      "featurePhoto" -> {
        val buildingPhotoResult =
          (activity.viewModel as DTDynamicAddCustomerViewModel).getBuildingPhotoResult()
        buildingPhotoResult?.selList?.addAll(list as Collection<ImageItem>)
        (activity.viewModel as DTDynamicAddCustomerViewModel).getBuildingPhotoResult()?.let {
          activity.refreshItem(it)
        }
      }
    }
  }
}
