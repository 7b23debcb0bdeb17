/*
 * Applies a picked WeChat image: flags the picked images deletable, stores only the first as the
 * WeChat field's chosen child, then redraws the whole basic adapter.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.lzy.imagepicker.bean.ImageItem
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

internal class EditCustomerWechatPhotoAction(
    private val list: ArrayList<ImageItem>,
    private val activity: EditCustomerActivity
) : Function0<Unit> {
    
    override fun invoke() {
        list.forEach {
            it.isDelete = true
        }
        (activity.viewModel as DTDynamicAddCustomerViewModel).getWeChatInputResult()?.chooseChild = list[0]
        activity.basicAdapter?.notifyDataSetChanged()
    }
}
