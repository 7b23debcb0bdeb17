/*
 * Paged customer footprint query extending BaseRequset, where page and rows default to empty
 * strings.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class CustomerFootPrintRequest(
    var buildingId: String? = null,
    var customerId: String? = null,
    var userCustomerId: String? = null,
    /* 当前经纪人ID */
    var userId: String?,
    /* 楼盘ID */
    var housesId: String?,
    var hasClue: Int?,
    var page: String = "",
    var rows: String = "",
) : BaseRequset() {
    //跟进记录id
    var historyInfoId: String? = null;
    /**
     * historyInfoId and type are declared in the body, so data class equals, hashCode, copy and
     * toString ignore them.
     */
    var type: String? = null
}
