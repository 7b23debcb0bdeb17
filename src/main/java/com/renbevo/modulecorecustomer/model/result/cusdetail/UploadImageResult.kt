/*
 * Result of one image upload; every field, even success, is a nullable string defaulting to null.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

data class UploadImageResult(
    var code: String? = null,
    var imageId: String? = null,
    var imageURL: String? = null,
    var message: String? = null,
    var requestId: String? = null,
    var success: String? = null
)
