/*
 * Paged customer message request in which userId and housesId must be passed and the other
 * constructor fields have defaults.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class CustomerMessageRequest(
    /* 客户注册ID */
    var customerId: String? = null,
    var userCustomerId: String? = null,
    /* 当前经纪人ID */
    var userId: String?,
    /* 楼盘ID */
    var housesId: String?,
    var page: String = "",
    var rows: String = "",
) : BaseRequset() {
    //跟进记录id
    var historyInfoId: String? = null
    /**
     * historyInfoId and type sit outside the constructor and are left out of data class equality
     * and copy.
     */
    var type: String? = null
}
