/*
 * Holds one page of SopListResult records plus paging counters, most of them kept as strings.
 */
package com.renbevo.modulemanager.model.result

import java.io.Serializable

/**
 * Every parameter defaults to null, so an empty page builds with no arguments.
 */
class SopListPageResult(
    var countId: String? = null,
    var current: String? = null,
    var hitCount: String? = null,
    var maxLimit: Any? = null,
    var optimizeCountSql: String? = null,
    var orders: List<Any?>? = null,
    var pages: String? = null,
    var records: List<SopListResult>? = null,
    var searchCount: String? = null,
    var size: String? = null,
    var total: String? = null
) : Serializable
