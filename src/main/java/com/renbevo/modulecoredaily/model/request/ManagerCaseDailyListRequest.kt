/*
 * Carries filter and paging fields for a daily case list query, with every field starting as null
 * until a caller sets it.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ManagerCaseDailyListRequest: BaseRequset(){
    var buildingId: String? = null
    var buildingName: String? = null
    var endTime: String? = null
    var housesStatus: List<Int?>? = null //认购状态，非必传
    var isFocusOn: Boolean? = null
    var level: String? = null
    var orgId: String? = null
    var orgName: String? = null
    var page: Int? = null
    var rows: Int? = null
    var startTime: String? = null
}
