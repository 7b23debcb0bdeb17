/*
 * Empty completion action for image file uploads; invoking it does nothing.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal object CommonViewModelUploadImagesFileNoOp4 : Function0<Unit> {
    override fun invoke() { }
}
