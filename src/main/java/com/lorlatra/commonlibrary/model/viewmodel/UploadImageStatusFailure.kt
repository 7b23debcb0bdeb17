/*
 * Failure handler for one image upload: it reports false for its stored index to the callback,
 * then shows a fixed toast through the view model.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.renbevo.module_base_component.commom.base.CoreViewModel

private class UploadImageStatusFailure(private val callback: (index: Int, status: Boolean?) -> Unit, private val index: Int, private val model: CoreViewModel<*>) : (Throwable?) -> Unit {
    override fun invoke(err: Throwable?) {
        callback.invoke(index, false)
        model.toast("图片上传失败，请重行上传")
    }
}
