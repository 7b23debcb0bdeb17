/*
 * Holds an upload's image URLs, size, owner ids, error message and invalid count.
 */
package com.renbevo.modulecoreestate.model.result.businesscard

import java.io.Serializable

class UploadPhotoResult: Serializable {

    var uploadId: Int? = null
    /**
     * Starts as an empty list, though null can still be assigned.
     */
    var imageUrlArr: List<String>? = mutableListOf()
    var imageSize: Int? = null
    var userId: Int? = null
    var housesId: Int? = null
    var createTime: String? = null
    var errorMessage: String? = null
    var invalidNum: Int? = null
}
