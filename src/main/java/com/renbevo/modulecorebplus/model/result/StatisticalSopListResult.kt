/*
 * Serializable page of member mark records, with paging counters such as current, pages, size and
 * total kept as strings.
 */
package com.renbevo.modulecorebplus.model.result

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy use every constructor field.
 */
data class StatisticalSopListResult(
    var countId: String? = null,
    var current: String? = null,
    var hitCount: String? = null,
    var maxLimit: Any? = null,
    var optimizeCountSql: String? = null,
    var orders: List<Any>? = null,
    var pages: String? = null,
    var records: List<MemberMarkResult>? = null,
    var searchCount: String? = null,
    var size: String? = null,
    var total: String? = null
) : Serializable
