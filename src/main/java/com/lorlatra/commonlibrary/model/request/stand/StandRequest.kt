/*
 * Extends BaseRequset with a building id, a query type and a booth type; the first two default to
 * "2" and "1", and the booth type starts null.
 */
package com.lorlatra.commonlibrary.model.request.stand

import com.lorlatra.commonlibrary.common.BaseRequset

class StandRequest : BaseRequset() {

    /**
     * 楼盘id
     */
    var buildingId: String? = "2"

    /**
     * 查询类型
     */
    var type: String? = "1"

    /**
     * 展位类型
     */
    var portType: String? = null

}
