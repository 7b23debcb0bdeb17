package com.renbevo.module_base_component.commom.retrofit

import java.io.Serializable

/**
 * Serializable holder for one page of a paged list. It carries page numbers, navigation flags and
 * the items, and every field is nullable, so callers must check each one before use.
 */
open class BaseListResult<L> : Serializable {
    /**
     * Total is a String while the other counters are Int.
     */
    var total: String? = null
    var pageSize: Int? = null
    var size: Int? = null
    var startRow: Int? = null
    var endRow: Int? = null
    var pages: Int? = null
    var pageNum: Int? = null
    var navigatePages: Int? = null
    var navigateFirstPage: Int? = null
    var navigateLastPage: Int? = null
    var nextPage: Int? = null
    var prePage: Int? = null
    var isLastPage: Boolean? = null
    var isFirstPage: Boolean? = null
    var hasNextPage: Boolean? = null
    var hasPreviousPage: Boolean? = null
    var list: ArrayList<L>? = null
    var navigatepageNums: List<Any>? = null
}
