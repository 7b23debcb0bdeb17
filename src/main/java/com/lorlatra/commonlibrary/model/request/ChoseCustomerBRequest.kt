/*
 * Request body of nullable strings for user, building, keywords and page/rows paging, extending
 * BaseRequset.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ChoseCustomerBRequest(
    var userId: String?,
    var buildingId: String?,
    var keywords: String?,
    var page: String?,
    var rows: String?
) : BaseRequset() {

}
