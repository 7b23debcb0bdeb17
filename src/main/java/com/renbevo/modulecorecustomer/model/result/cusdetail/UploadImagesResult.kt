/*
 * Wraps a list of UploadImageResult entries; the list itself may be null.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

data class UploadImagesResult(
    var uploadImageResults: List<UploadImageResult>? = null
)
