package com.lorlatra.commonlibrary.model.result.customer

/**
 * @Description: 客户列表
 */
data class CustomerListGroupAllResult(
    var list: MutableList<CustomerListResult>? = null,
    var pageNum: Int? = null,
    var pageSize: Int? = null,
    var pages: String? = null,
    var totalPage: Int? = null,
)
