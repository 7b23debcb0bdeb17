/*
 * Request body for adding a schedule. Unlike AddScheduleBpRequest, it requires non-null
 * scheduleDate and followType, defaults source to "5" rather than "6", and has no receptionId,
 * content or remark fields. status still defaults to "1".
 */
package com.renbevo.modulecoreschedule.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class AddScheduleDTRequest (var buildingId: String?,
                            var userId: String?,
                            var createrId: String?,
                            var customerId: String?,
                            var userCustomerId: String?,
                            var scheduleDate: String,
                            var followType: String,
                            var source:String = "5",
                            var status: String = "1"
): BaseRequset() {

}
