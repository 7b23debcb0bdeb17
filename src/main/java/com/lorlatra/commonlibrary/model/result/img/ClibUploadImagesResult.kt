package com.lorlatra.commonlibrary.model.result.img

/**
 * Null by default rather than empty, so check before iterating.
 * The picture upload of the edit forms answers with status (1 = success) and dataList, one entry
 * per uploaded file.
 */
data class ClibUploadImagesResult(
    var uploadImageResults: List<ClibUploadImageResult>? = null,
    var status: Int? = null,
    var dataList: List<ClibUploadedFile>? = null
)

/**
 * An uploaded file: its address and, for pictures, the size in pixels and bytes.
 */
data class ClibUploadedFile(
    var uri: String? = null,
    var width: Int? = null,
    var height: Int? = null,
    var size: Long? = null
)
