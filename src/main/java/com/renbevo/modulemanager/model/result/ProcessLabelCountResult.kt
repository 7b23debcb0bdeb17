/*
 * Pairs an audit label name with its count, both kept as nullable strings.
 */
package com.renbevo.modulemanager.model.result

data class ProcessLabelCountResult(
    var auditCount: String? = null,
    var auditName: String? = null
)
