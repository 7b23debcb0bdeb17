package com.renbevo.modulecorecustomer.model.result.customer

/**
 * 微信小程序添加用户提交结果
 */
data class CheckOutWechatResult(
        var counselorName: String,
        var customerId: String,
        var relUserCustomerId: String,
        var type: String,
        var userCustomerId: String
)
