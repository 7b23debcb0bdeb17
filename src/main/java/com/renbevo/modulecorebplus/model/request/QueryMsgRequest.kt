package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 获取公告
 */
class QueryMsgRequest(
    var buildingId: String?,
    var page: String?,
    var rows: String?
) : BaseRequset()
