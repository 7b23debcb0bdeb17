package com.renbevo.moduleintegration.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 *@FileName:MaskDetailsBaseRequest
 *@Description: 基本条件
 *
 */
class MaskDetailsBaseRequest : BaseRequset() {
    /*案场id*/
    var buildingId: String? = null
    /*月份*/
    var date: String? = null
    /*人员id*/
    var userId: String? = null
    /*角色id*/
    var roleId: String? = null
    /*机构id*/
    var orgId: String? = null
}
