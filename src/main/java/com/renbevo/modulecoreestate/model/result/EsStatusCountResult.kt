/*
 * Holds four counts as nullable strings, all defaulting to null.
 */
package com.renbevo.modulecoreestate.model.result

class EsStatusCountResult(
    var allCount: String? = null,
    var notReadCount: String? = null,
    var notSentCount: String? = null,
    var readCount: String? = null
)
