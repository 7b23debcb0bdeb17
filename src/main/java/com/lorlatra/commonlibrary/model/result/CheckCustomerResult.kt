/*
 * Mutable result holding a customer check status and visit id, both nullable.
 */
package com.lorlatra.commonlibrary.model.result

class CheckCustomerResult {
    var status /*是否审核通过*/: String? = null
    var userCustomerId: String? = null
}
