package com.lorlatra.commonlibrary.model.result

import com.renbevo.module_base_component.commom.retrofit.DtBaseListResult

/**
 * Items are FollowRecordBean; page stays null unless set.
 */
data class DataFollowRecordResult(var page: String? = null) : DtBaseListResult<FollowRecordBean>()
