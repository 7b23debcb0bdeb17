/*
 * Data class of four nullable ids, all used in its equality and copy.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class CustomerDetaiBplusRequest(

    var userId: String?, var customerId: String?, var userCustomerId: String?,
    var buildingId: String?
) : BaseRequset()
