/*
 * Batch upload result: URL list defaults empty but stays nullable.
 */
package com.lorlatra.commonlibrary.model.result.img

data class ClibUploadAICardImagesResult(
    var imageUrlArr: List<String>? = arrayListOf(),
    //上传失败的个数
    var invalidNum: Int
)
