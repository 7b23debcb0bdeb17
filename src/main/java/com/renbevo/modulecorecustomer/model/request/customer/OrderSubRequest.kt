/*
 * Carries building, customer and user IDs, all required in the constructor but nullable.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

class OrderSubRequest(
        /**楼盘ID**/
        var buildingId: String?,
        /**客户ID**/
        var customerId: String?,

        var userId: String?
) : BaseRequset() {
    /**
     * Starts as the string "1" on every instance and is not a constructor parameter.
     */
    var subscriptionType = "1"
}
