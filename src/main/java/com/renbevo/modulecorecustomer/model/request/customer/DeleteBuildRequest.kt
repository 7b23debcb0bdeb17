/*
 * Request holding a user id and a user customer id.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * Skipping the defaulted userId means passing userCustomerId by name.
 */
class DeleteBuildRequest(
    var userId: String? = null,
    var userCustomerId: String?
) : BaseRequset() {

}
