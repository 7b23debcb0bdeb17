/*
 * One page of CustomerBean rows plus paging counters, with every counter held as a nullable
 * string.
 */
package com.lorlatra.commonlibrary.model.result

class ChooseCusBResult{

    /**
     * Every parameter defaults to null; the property initializers below run before this body, so
     * the values assigned here are the ones that remain.
     */
    constructor(
        list: ArrayList<CustomerBean>? = null,
        pageNum: String? = null,
        pageSize: String? = null,
        pages: String? = null,
        size: String? = null,
        total: String? = null
    ) {
        this.list = list
        this.pageNum = pageNum
        this.pageSize = pageSize
        this.pages = pages
        this.size = size
        this.total = total
    }

    var list: ArrayList<CustomerBean>? = null
    var pageNum: String? = null
    var pageSize: String? = null
    var pages: String? = null
    var size: String? = null
    var total: String? = null

}
