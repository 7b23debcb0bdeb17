/*
 * Paged request for upcoming visits, filtered by optional user and building IDs.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

//即将到访
class HomeVisitRequest(
        var userId: String? = null,
        //楼盘ID
        var buildingId: String? = null) : BaseRequset() {
    /**
     * Paging values are kept as strings.
     */
    var page: String = "1"//当前页
    var rows: String = "3"//每页条数
}
