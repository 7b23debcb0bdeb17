/*
 * Handles one successful image upload: the tag must be an ImageItem, which receives the first
 * returned URL, and then the callback gets the stored index and true.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.result.img.ClibUploadImagesResult
import com.renbevo.module_base_component.utils.LogUtil

private class UploadImageStatusApply(private val callback: (index: Int, status: Boolean?) -> Unit, private val index: Int) : (ClibUploadImagesResult?, Any) -> Unit {
    override fun invoke(data: ClibUploadImagesResult?, tag: Any) {
        val image = tag as ImageItem
        // Null data or a null result list leaves url null, and that null is still written onto the
        // image.
        val url = data?.uploadImageResults?.get(0)?.imageURL
        image.url = url
        LogUtil.e("BBB","url"+url)
        callback.invoke(index, true)
    }
}
