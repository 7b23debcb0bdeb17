/*
 * Plain record whose data-class equals, hashCode and toString use only name and phone; each other
 * field is a mutable string that starts as null.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

data class BuyierBean(
    var name: String?,
    var phone: String?,
) {
    var appId: String? = null
    var cardId: String? = null
    var createTime: String? = null
    var createrId: String? = null
    var customerName: String? = null
    var subscriptionId: String? = null
    var subscriptionUserId: String? = null
    var updateTime: String? = null
    var updaterId: String? = null
}
