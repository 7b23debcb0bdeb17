/*
 * Holds a page of FootPrintBean entries; the paging counts are nullable strings, and list starts
 * empty.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

class FootPrintResult(
    var pageNum: String? = null,
    var pageSize: String? = null,
    var pages: String? = null,
    var size: String? = null,
    var total: String? = null,
    var list: ArrayList<FootPrintBean> = ArrayList()
)
