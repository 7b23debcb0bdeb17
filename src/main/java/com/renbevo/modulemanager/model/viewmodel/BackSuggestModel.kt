/*
 * Fills selList with image items parsed from a JSON string, skipping null or blank input.
 */
package com.renbevo.modulemanager.model.viewmodel

import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.modulemanager.base.ApiStoreViewModel

class BackSuggestModel : ApiStoreViewModel() {

    fun setBackSuggest(jsonStr: String?) {
        if (!jsonStr.isNullOrBlank()) {
            // Items are appended, never cleared, so a second call adds its parsed items after
            // those of the first.
            selList.addAll(ChannelJsonUtils.parseImageItems(jsonStr))
            LogUtil.e("fff","setBackSuggest  selList===${selList.size}")
        }
    }

    var selList = arrayListOf<ImageItem>()
}
