/*
 * Takes building and user ids at construction; noVisitFlag defaults to true.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class GetCustomerCountRequest(
    var buildingId: String?,
    var userId: String?,
) : BaseRequset() {
    var noVisitFlag : Boolean = true
}
