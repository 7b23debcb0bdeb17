/*
 * Request holding nullable building, customer and user identifiers, built on BaseRequset.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * @Description: 实体类
 */
class CustomerSpecialRequest(
    var buildingId: String?,
    var customerId: String?,
    var userCustomerId: String?,
    var userId: String?,
) :
    BaseRequset() {
    /**
     * Not a constructor parameter, so it starts at "2" and changes only by assignment after
     * construction.
     */
    var customerType: String = "2"
}
