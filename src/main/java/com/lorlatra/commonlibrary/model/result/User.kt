/*
 * Holds one user's profile and building list as a single value, with only the behaviour a Kotlin
 * data class generates.
 */
package com.lorlatra.commonlibrary.model.result

/**
 * All properties are constructor vars, so equals, hashCode and copy use every one, and changing
 * any property changes the instance's hash.
 */
data class User(
    var appId: String,
    var avatarUrl: String,
    var backgroundUrl: List<Any>,
    var buildingInfos: List<BuildingInfo>,
    var expertiseFields: List<Any>,
    var extensionNumber: Any,
    var fourPhone: String,
    var infoCompleteness: Int,
    var orgCode: String,
    var orgName: String,
    var personalityTags: List<Any>,
    var phone: String,
    var roleDesc: String,
    var roleName: String,
    var servedPeopleNum: String,
    var tiktok: String,
    var topOrgCode: String,
    var topOrgName: String,
    var userId: String,
    var userName: String,
    var wechat: String,
    var workExperience: String,
    var workExperienceDesc: String,
    var workNo: String
)
