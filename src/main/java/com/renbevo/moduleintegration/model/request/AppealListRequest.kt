/*
 * Holds optional building, organization, role and user ids for an appeal list request; all start
 * null.
 */
package com.renbevo.moduleintegration.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 *@FileName:AppealListRequest
 *
 */
class AppealListRequest : BaseRequset() {
    var buildingId: String? = null
    var orgId: String? = null
    var roleId: String? = null
    var userId: String? = null
}
