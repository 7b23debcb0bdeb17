/*
 * Failure handler for batch uploads that only shows a fixed toast through the given view model.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.renbevo.module_base_component.commom.base.CoreViewModel

private class UploadImagesFailure(private val model: CoreViewModel<*>) : (Throwable?) -> Unit {
    override fun invoke(err: Throwable?) {
        model.toast("图片上传失败，请重行上传")
    }
}
