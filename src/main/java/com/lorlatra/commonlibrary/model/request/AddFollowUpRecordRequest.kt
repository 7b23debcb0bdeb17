/*
 * Carries customer, building and user ids plus a tag type; category and followType default to "6"
 * and "601" unless passed in.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 新增跟进 接口
 */
class AddFollowUpRecordRequest(var customerId: String?,
                               var buildingId: String?,
                               var userId: String?,
                               var createrId: String?,
                               var operatorId: String?,
                               var tagType: String,
                               var category: String = "6",
                               var followType: String = "601") : BaseRequset() {

    var secretNo: String? = null

    var subId: String? = null

    /**
     * Set after construction, separately from the constructor's customerId.
     */
    var userCustomerId: String? = null

}
