package com.lorlatra.commonlibrary.model.result

import com.renbevo.module_base_component.commom.retrofit.DtBaseListResult

/**
 * Items are FollowRecordBean; page stays null unless set.
 * isReport / isStartReport: the answer is a report (or the start of one) instead of a record list.
 */
data class DataFollowRecordResult(var page: String? = null) : DtBaseListResult<FollowRecordBean>() {
    var isReport: Boolean = false
    var isStartReport: Boolean = false
}
