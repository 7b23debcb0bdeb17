/*
 * Every filter, including the jointIds flag and the start and end times, is nullable and stays
 * null until the caller assigns it.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 每日简报合并
 */
class DailyPagerMergeRequest : BaseRequset() {
    var buildingId: String? = null
    var date: String? = null
    var endTime: String? = null
    var jointIds: Boolean? = null
    var level: String? = null
    var orgId: String? = null
    var startTime: String? = null
}
