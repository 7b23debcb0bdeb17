/*
 * Sends a building's checked and locked key customer ids, each set as one String, with a creation
 * date.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class UpdateKeyCustomerRequest: BaseRequset(){

    var hasCheckCustomerIds: String? = null //已勾稽重点客户ids
    var hasLockCustomerIds: String? = null //已锁盘重点客户ids
    var buildingId: String? = null //楼栋id
    var createDate: String? = null //创建时间
}
