/*
 * Carries building ID, phone and user ID, each required in the constructor yet nullable.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

class CustomerCheckRequest(
    /**楼盘ID**/
    var buildingId: String?,
    /**手机号**/
    var phone:String?,

    var userId:String?
): BaseRequset(){}
