/*
 * Request for a customer's basic info.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class CustomerBaseInfoRequest(
    var customerId: String?,
    var userId: String?
) : BaseRequset() {
    /**
     * Declared in the body, so data-class equals, hashCode and copy ignore it.
     */
    var buildingId: String? = null
}
