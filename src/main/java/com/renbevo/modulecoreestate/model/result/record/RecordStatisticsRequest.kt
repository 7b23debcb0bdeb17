/*
 * Carries filter and paging values for a record statistics query.
 */
package com.renbevo.modulecoreestate.model.result.record

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * Every field is nullable and starts as null until a caller sets it.
 */
class RecordStatisticsRequest:BaseRequset() {
    var startTime: String? = null
    var endTime: String? = null
    var contentType: String? = null
    var page: Int? = null
    var rows: Int? = null
    var buildingName: String? = null
}
