/*
 * Paged FollowRecord list result that adds an optional page string.
 */
package com.lorlatra.commonlibrary.model.result

import com.renbevo.module_base_component.commom.retrofit.DtBaseListResult

data class FollowRecordResult(var page: String? = null) : DtBaseListResult<FollowRecord>()
