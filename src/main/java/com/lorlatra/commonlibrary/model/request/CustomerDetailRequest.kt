/*
 * Holds the nullable identifiers for a customer detail query as mutable constructor properties
 * extending BaseRequset.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class CustomerDetailRequest(
    var buildingId: String?,
    var customerId: String?,
    var userCustomerId: String?,
    var userId: String?,
    var historyInfoId: String?,

    var type: String?,

    var roleId: String?,
): BaseRequset()
