/*
 * Data class, so equality and copy() use both nullable fields.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class TipRequest(
    var userCustomerId: String? = null,
    var didNotVisit: Boolean? = null
) : BaseRequset()
