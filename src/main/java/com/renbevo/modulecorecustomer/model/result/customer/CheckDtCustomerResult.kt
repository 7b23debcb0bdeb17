package com.renbevo.modulecorecustomer.model.result.customer

/**
 * des 导入校验电话结果
 */
class CheckDtCustomerResult {
    /**
     * The status code is kept as a String, so compare it with text values.
     */
    var status: String? = null
        // 0 都不存在   1 导入成功    2 导入强制成功  3 此电话成交客户不可导入 4 导入成功
    var userCustomerId: String? = null
}
