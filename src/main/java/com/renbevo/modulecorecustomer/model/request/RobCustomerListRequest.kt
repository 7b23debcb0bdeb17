/*
 * Request holding three optional ids, all null until a caller sets them.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class RobCustomerListRequest : BaseRequset() {
    var userCustomerId: String? = null
    var buildingId: String? = null
    var operatorId:String?=null
}
