package com.lorlatra.commonlibrary.model.result.mask

/**
 *
 * Description:用户基础信息
 *
 */
data class UserBaseInfo(
    var buildingName: String? = null,
    var companyName: String? = null,
    var name: String? = null,
    var officeName: String? = null,
    var role: String? = null,
    var workNo: String? = null
)
