/*
 * Plain data entry that pairs a user's id and name with a count.
 */
package com.renbevo.modulecorecustomer.model.result.customer

data class WechatCustomerResultManagetItem(

        var number: Int,

        var userId: String,

        var userName: String
)
