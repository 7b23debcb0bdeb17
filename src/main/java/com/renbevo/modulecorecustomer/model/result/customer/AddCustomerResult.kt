package com.renbevo.modulecorecustomer.model.result.customer

/**
 * 线索抢客返回体
 */
class AddCustomerResult {
    /**
     * belongPersonId : 用户ID
     * belongPersonName : 用户姓名
     * buildingAlias : 楼盘code
     * buildingId : 楼盘ID
     * customerId : 客户ID
     * orgName : 楼盘名称
     * type : 是否已被抢
     */
    var belongPersonId: String? = null
    /**
     * Every field is nullable, and any of them may be absent from the response.
     */
    var belongPersonName: String? = null
    var buildingAlias: String? = null
    var buildingId: String? = null
    var customerId: String? = null
    var orgName: String? = null
    var type: String? = null
    var userCustomerId: String? = null
}
