/*
 * Holds one page of key customer results with its paging counts.
 */
package com.renbevo.modulecoredaily.model.result

data class KeyCustomerListResult(
        var list: List<KeyCustomerResult>,
        var pageNum: Int,
        var pageSize: Int,
        var pages: Int,
        var size: Int,
        var total:String
)
