/*
 * Flags each picked image as deleted, makes the first one the WeChat result's chosen child, then
 * redraws the adapter.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.lzy.imagepicker.bean.ImageItem
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

internal class WechatPhotoUpdater(
  private val list: ArrayList<*>,
  private val activity: DTDynamicAddCustomerActivity
) : () -> Unit {

  override fun invoke() {
    // With an empty list, the list[0] read below throws.
    list.forEach { (it as ImageItem).isDelete = true }

    (activity.viewModel as DTDynamicAddCustomerViewModel).getWeChatInputResult()
      ?.chooseChild = list[0] as ImageItem

    activity.adapter?.notifyDataSetChanged()
  }
}
