/*
 * Request object holding a building id, share type and user id, all nullable.
 */
package com.renbevo.modulecoremine.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ShareCardRequest(
        //楼盘id
        var buildingId: String?,
        //分享类别
        var shareType: String?,
        var userId: String?,
) : BaseRequset() {
}
