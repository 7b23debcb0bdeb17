/*
 * Carries building, customer and user IDs; all three constructor arguments are required but
 * nullable.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

class CustomerEditDataRequest(
    /**楼盘ID**/
    var buildingId: String?,
    /**客户ID**/
    var customerId:String?,

    var userId:String?
): BaseRequset(){


}
