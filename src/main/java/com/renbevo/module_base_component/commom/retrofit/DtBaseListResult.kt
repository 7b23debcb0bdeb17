package com.renbevo.module_base_component.commom.retrofit

/**
 * Paged list holder whose counters are all Strings, with items in either records or list.
 */
open class DtBaseListResult<L> {
    var pages: String? = null
    var total: String? = null
    var size: String? = null
    var current: String? = null
    var hitCount: String? = null
    var records: List<L>? = null
    var orders: List<Any>? = null
    var optimizeCountSql: String? = null
    var searchCount: String? = null
    var countId: String? = null
    var maxLimit: Any? = null
    var list: List<L>? = null

}
