/*
 * Plain holder of nullable app, team, team-user, user, creator and updater ids, plus a building
 * type, a position type and timestamps.
 */
package com.lorlatra.commonlibrary.model.result

data class GetCustomerResult(
    var appId: String? = null,
    var buildingType: Int? = null,
    var createTime: String? = null,
    var createrId: String? = null,
    var positionType: String? = null,
    var teamId: String? = null,
    var teamUserId: String? = null,
    var updateTime: String? = null,
    var updaterId: String? = null,
    var userId: String? = null,
    var userName: String? = null
)
