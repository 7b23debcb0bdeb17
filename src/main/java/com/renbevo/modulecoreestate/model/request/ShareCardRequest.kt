/*
 * Takes all three ids through the constructor and copies them into settable properties of the same
 * names.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ShareCardRequest(buildingId: String?, shareType: String?, userId: String?) : BaseRequset() {
    var buildingId: String? = buildingId //楼盘ID
    var shareType: String? = shareType
    var userId: String? = userId
}
