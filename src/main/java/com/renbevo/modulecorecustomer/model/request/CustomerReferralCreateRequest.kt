/*
 * Mutable body for creating a customer referral, filled in by assignment after the no-argument
 * constructor.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * Every field starts as null, and because this is not a data class, two instances are equal only
 * when they are the same object.
 */
class CustomerReferralCreateRequest : BaseRequset() {
    // 楼盘ID
    var buildingId: String? = null
    // 客户注册ID
    var customerId: String? = null
    // 客户名称
    var customerName: String? = null
    // 手机号
    var customerPhone: String? = null
    // 客户类型，参考购房目的参数类型
    var customerType: String? = null
    // 性别 "F"：女  "M"：男
    var gender: String? = null
    // 客户意向(普通，关注，意向，认筹，认购， 定金，签约)
    var intentionLevel: String? = null
    // 电话
    var phoneNo: String? = null
    // 备注
    var remark: String? = null
    var userCustomerId: String? = null
}
