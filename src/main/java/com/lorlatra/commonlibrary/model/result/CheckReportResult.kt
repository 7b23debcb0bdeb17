/*
 * Mutable result carrying only a nullable report record id.
 */
package com.lorlatra.commonlibrary.model.result

class CheckReportResult {
    var reportId /*报备记录id*/: String? = null
}
