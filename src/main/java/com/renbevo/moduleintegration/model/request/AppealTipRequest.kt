/*
 * Holds an optional appeal state number plus building, role, user and organization ids for an
 * appeal tip request.
 */
package com.renbevo.moduleintegration.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 *@FileName:AppealTipRequest
 *@Description: 申诉tip
 *
 */
class AppealTipRequest : BaseRequset() {
    /*申诉状态*/
    var state: Int? = null
    var buildingId: String? = null
    var roleId: String? = null
    var userId: String? = null
    var orgId: String? = null
}
