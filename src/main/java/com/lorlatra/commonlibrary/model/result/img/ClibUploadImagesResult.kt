package com.lorlatra.commonlibrary.model.result.img

/**
 * Null by default rather than empty, so check before iterating.
 */
data class ClibUploadImagesResult(
    var uploadImageResults: List<ClibUploadImageResult>? = null
)
