/*
 * Success handler shared across a batch of uploads: it writes the first returned URL onto the
 * ImageItem passed as tag and raises a counter that all handlers share through a Ref.IntRef.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.result.img.ClibUploadImagesResult
import com.renbevo.module_base_component.utils.LogUtil
import kotlin.jvm.internal.Ref

private class UploadImagesApplyAndCount(private val count: Ref.IntRef, private val images: ArrayList<ImageItem>, private val callback: () -> Unit) : (ClibUploadImagesResult?, Any) -> Unit {
    override fun invoke(data: ClibUploadImagesResult?, tag: Any) {
        val image = tag as ImageItem
        val url = data?.uploadImageResults?.get(0)?.imageURL

        image.url = url
        LogUtil.e("BBB","url$url")
        // With three images, the third success makes the count 3, equal to the list size, so the
        // callback runs; failures never increment this count.
        count.element++
        if (images.size == count.element) callback.invoke()
    }
}
