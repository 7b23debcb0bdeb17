/*
 * Holds a team's record linked to a building and city, plus cooperation state and audit fields,
 * each a nullable string defaulting to null.
 */
package com.lorlatra.commonlibrary.model.result

data class TeamIdResult(
    var appId: String? = null,
    var buildingId: String? = null,
    var buildingName: String? = null,
    var cityCode: String? = null,
    var cityName: String? = null,
    var cooperationState: String? = null,
    var createTime: String? = null,
    var createrId: String? = null,
    var teamId: String? = null,
    var teamName: String? = null,
    var updateTime: String? = null,
    var updaterId: String? = null
)
