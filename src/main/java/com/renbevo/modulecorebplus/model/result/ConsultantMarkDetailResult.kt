/*
 * Serializable holder for a list of Record entries with their counts, kept mostly as nullable
 * strings.
 */
package com.renbevo.modulecorebplus.model.result

import java.io.Serializable

class ConsultantMarkDetailResult(
        var countId: String? = null,
        var current: String? = null,
        var hitCount: String? = null,
        var maxLimit: Any? = null,
        var optimizeCountSql: String? = null,
        var orders: List<Any>? = null,
        var pages: String? = null,
        var records: List<Record>? = null,
        var searchCount: String? = null,
        var size: String? = null,
        var total: String? = null
) : Serializable
