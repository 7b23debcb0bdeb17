/*
 * Carries the result of adding or editing a customer, with counts and flags held as nullable
 * strings, so callers must compare or parse the text.
 */
package com.renbevo.modulecorecustomer.model.result.customer

/**
 * 客户新增返回体
 */
class AddOrEditResult {
    var checkInCount: String? = null
    var customerId: String? = null
    var customerName: String? = null
    var isCheckIn: String? = null
    /**
     * 0:添加成功，1： 同项目下有多个相同手机号客户，
     * 2： 同项目下有来电未接的手机号，
     * 3：数据库有此手机号，
     * 4：当前为保护期客户，
     * 5：当前为付费库客户，不可领。
     */
    var type: String? = null
    var userCustomerId: String? = null
    var userName: String? = null
}
