/*
 * Reminder query carrying building, query condition, user and an optional schedule date range.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 提醒结果请求
 */
class ReachInterviewRequest(
        var buildingId: String? = null,
        queryCondition: String? = null,
        userId: String? = null
) : BaseRequset() {
    /**
     * Taken from the constructor argument and still changeable afterwards.
     */
    var queryCondition: String? = queryCondition //CX 待跟进查询范围--CX16：超时未跟进，CXJH：今日计划跟进，CXGJ：重要客户跟进
    var userId: String? = userId //是 传自己的ID
    /**
     * Both dates stay null unless set after construction.
     */
    var scheduleDateStart: String? = null //CXJH 开始时间
    var scheduleDateEnd: String? = null //CXJH 结束时间
}
