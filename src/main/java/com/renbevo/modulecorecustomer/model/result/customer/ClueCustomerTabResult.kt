package com.renbevo.modulecorecustomer.model.result.customer

/**
 * 线索客户顶部tab
 */
data class ClueCustomerTabResult(
    var all: String? = null,
    var manual: String? = null,
    var marketing: String? = null
)
