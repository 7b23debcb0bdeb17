/*
 * Result of one image upload; every field, even success, is a nullable String defaulting to null.
 */
package com.lorlatra.commonlibrary.model.result.img

data class ClibUploadImageResult(
    var code: String? = null,
    var imageId: String? = null,
    var imageURL: String? = null,
    var message: String? = null,
    var requestId: String? = null,
    var success: String? = null
)
