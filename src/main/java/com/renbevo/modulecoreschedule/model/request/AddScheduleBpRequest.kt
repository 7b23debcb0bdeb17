/*
 * Request body for adding a schedule, with source defaulting to "6", status to "1" and followUp to
 * "1". content, inviteChannel and visitRemark start null and are assigned after construction.
 */
package com.renbevo.modulecoreschedule.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class AddScheduleBpRequest(
    var buildingId: String?,
    var userId: String?,
    var createrId: String?,
    var customerId: String?,
    var userCustomerId: String?,
    var receptionId: String?,
    var scheduleDate: String?,
    var source: String = "6",
    var status: String = "1"
) : BaseRequset() {


    var content: String? = null
    var inviteChannel: String? = null
    var visitRemark: String? = null
    var followUp: String? = "1"
}
