/*
 * Filter by building, city, type and user; the defaults ask for page 1 with 99 rows.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ChannelRequest : BaseRequset() {
    var buildingId: String? = null

    var cityCode: String? = null

    var page: Int = 1

    var rows: Int = 99

    var type: String? = null

    var userId: String? = null

}
