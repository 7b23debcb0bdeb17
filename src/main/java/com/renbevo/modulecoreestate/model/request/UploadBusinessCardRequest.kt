/*
 * imageUrlArr starts as an empty list, not null, while the other fields start null.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class UploadBusinessCardRequest : BaseRequset() {
    var type: Int? = null
    var imageSize: Int? = null
    var housesId: String? = null
    var imageUrlArr: List<String>? = ArrayList()
}
