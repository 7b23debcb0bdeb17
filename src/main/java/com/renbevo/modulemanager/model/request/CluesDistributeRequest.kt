/*
 * Request that assigns or reassigns the clue ids in userCustomerIdList to or from targetUserId
 * within one building.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class CluesDistributeRequest : BaseRequset() {
    //楼盘Id
    var buildingId: String? = null

    //原（或者目标）顾问的id
    var targetUserId: String? = null

    //人员id集合
    var userCustomerIdList: ArrayList<Int>? = null

    //分配0 重新分派1
    var operationType: Int? = null

}
