/*
 * Handles one finished image upload. It stores the first returned URL on the ImageItem passed as
 * the tag, or null if the result is null. It then counts completions in the supplied IntRef.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.result.img.ClibUploadImagesResult
import com.renbevo.module_base_component.utils.LogUtil

import kotlin.jvm.internal.Ref

class UploadImagesOnResult(
        private val counter: Ref.IntRef,
        private val list: ArrayList<ImageItem>,
        private val callback: () -> Unit
) : Function2<ClibUploadImagesResult?, Any, Unit> {
    override fun invoke(result: ClibUploadImagesResult?, tag: Any) {
        (tag as ImageItem).url = result?.uploadImageResults?.get(0)?.imageURL
        LogUtil.e("BBB", "url" + tag.url.toString())
        counter.element = counter.element + 1
        // Equality triggers the callback exactly once, when the count reaches the list size. For
        // example, with three images it fires on the third result.
        if (list.size == counter.element) {
            callback()
        }
    }

}
