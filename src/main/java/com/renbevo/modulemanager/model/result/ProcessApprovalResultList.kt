/*
 * Describes one page of process-approval records, with paging counts kept as nullable strings.
 * Java serialization of a filled page also requires every record and order entry to be
 * serializable.
 */
package com.renbevo.modulemanager.model.result

import java.io.Serializable

data class ProcessApprovalResultList(
    var countId: String? = null,
    var current: String? = null,
    var hitCount: String? = null,
    var maxLimit: Any? = null,
    var optimizeCountSql: String? = null,
    var orders: List<Any?>? = null,
    var pages: String? = null,
    var records: List<ProcessApprovalResult>? = null,
    var searchCount: String? = null,
    var size: String? = null,
    var total: String? = null,
) : Serializable
