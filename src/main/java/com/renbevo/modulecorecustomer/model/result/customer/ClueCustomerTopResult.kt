/*
 * Pairs the customer maintenance entries with the schedules related to the customer.
 */
package com.renbevo.modulecorecustomer.model.result.customer

data class ClueCustomerTopResult(
        var customerMaintain: List<CustomerMaintain>,//客户维护
        var schedules: List<Schedule> //和客户相关的日程集合
)
