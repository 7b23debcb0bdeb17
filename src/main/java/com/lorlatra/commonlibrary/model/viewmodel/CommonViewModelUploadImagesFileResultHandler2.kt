/*
 * Forwards the upload-images result, null included, straight to the stored callback without
 * checking or changing it.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lorlatra.commonlibrary.model.result.img.ClibUploadAICardImagesResult

internal class CommonViewModelUploadImagesFileResultHandler2 (
    private val callback: (result: ClibUploadAICardImagesResult?) -> Unit,
) : Function1<ClibUploadAICardImagesResult?, Unit> {
    override fun invoke(result: ClibUploadAICardImagesResult?) {
        callback(result)
    }
}
