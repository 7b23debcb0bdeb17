package com.renbevo.modulecoremine.model.result

import com.renbevo.modulecoreestate.model.result.BuildingInfo
import com.renbevo.modulecoreestate.model.result.ExpertiseField
import com.renbevo.modulecoreestate.model.result.PersonalityTag

/**
 * 个人中心用户卡片信息
 */
data class UserCardResult(
    var appId: String? = null,
    var avatarUrl: String? = null,
    var backgroundUrl: List<String>? = null,
    var buildingInfos: List<BuildingInfo>? = null,
    var expertiseFields: List<ExpertiseField>? = null,
    var extensionNumber: String? = null,
    var fourPhone: String? = null,
    var infoCompleteness: String? = null,
    var orgCode: String? = null,
    var orgName: String? = null,
    var personalityTags: List<PersonalityTag>? = null,
    var phone: String? = null,
    var roleDesc: String? = null,
    var roleName: String? = null,
    var servedPeopleNum: String? = null,
    var topOrgCode: String? = null,
    var topOrgName: String? = null,
    var userId: String? = null,
    var userName: String? = null,
    var wechat: String? = null,
    var workExperience: String? = null,
    var workExperienceDesc: String? = null,
    var workNo: String? = null
)
