/*
 * Request object holding a nullable user id and building id.
 */
package com.renbevo.modulecoremine.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class UserCardRequest(
        var userId: String?,
        var buildingId: String?//楼盘id
) : BaseRequset() {

}
