/*
 * Filter fields for a details list request; every field is nullable and starts null, so only the
 * filters a caller sets carry values.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class MaskDetailsListRequest : BaseRequset() {

    /**
     * 楼盘ID
     */
    var buildingId: String? = null

    var date: String? = null

    var endDate: String? = null

    var orgId: String? = null
    /**
     * 角色ID
     */
    var roleId: String? = null
    var startDate: String? = null

    /**
     * 用户ID
     */
    var userId: String? = null

    var zeroScoreType: Int? = null
}
