/*
 * Carries housesId plus paging, which defaults to page 1 with 1000 rows.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class TeamIdByBuildRequest : BaseRequset() {
    var housesId: String? = null
    var page = 1
    var rows = 1000
}
