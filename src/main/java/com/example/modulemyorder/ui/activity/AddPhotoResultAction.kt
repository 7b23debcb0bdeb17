/*
 * Appends a batch of picked photo items to the activity's chooser selection and then redraws the
 * price adapter.
 */
package com.example.modulemyorder.ui.activity

import com.lzy.imagepicker.bean.ImageItem

/**
 * 添加照片结果操作
 */
internal class AddPhotoResultAction(
    private val activity: ContractFormActivity,
    private val list: ArrayList<*>
) : () -> Unit {
    override fun invoke() {
        activity.postPhotoChooser?.selList?.addAll(list as ArrayList<ImageItem>)
        // The adapter is notified even when the chooser or its list is null and nothing was added.
        activity.breakPriceAdapter?.notifyDataSetChanged()
    }
}
