/*
 * Data class, so equality, copy and toString come from its three nullable ids.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class MoreProgressRequest(
    var userId: String?,
    var buildingId: String?,
    var customerId: String?,
) : BaseRequset()
