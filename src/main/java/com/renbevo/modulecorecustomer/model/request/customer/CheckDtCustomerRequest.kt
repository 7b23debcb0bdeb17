/*
 * Carries building, user-customer and user IDs; each defaults to null, so no-argument construction
 * works.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

class CheckDtCustomerRequest(
    /**楼盘ID**/
    var buildingId:String? = null,
    /**用户客户ID**/
    var userCustomerId:String? = null,
    /**用户ID**/
    var userId:String? = null


): BaseRequset() {
}
