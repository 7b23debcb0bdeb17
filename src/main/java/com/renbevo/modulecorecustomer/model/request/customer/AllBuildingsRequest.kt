/*
 * Request holding a nullable type value and user id, both mutable.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

class AllBuildingsRequest(
    var type: String?,
    var userId: String?
) : BaseRequset() {

}
