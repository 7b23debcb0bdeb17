package com.renbevo.modulecorecustomer.model.result.customer

/**查看客户详情 可能根据客户信息查看详情*/
data class CustomerByPhoneResult(
    var type: Int? = null,
    var userCustomerId: String? = null,
    var customerId: String? = null,
    var userName: String? = null,
    var didNotVisit: Boolean? = null,
    var customerFeature: String? = null,
    var customerName: String? = null,
    var relUserCustomerId: String? = null,
    var customerType: String? = null
)
