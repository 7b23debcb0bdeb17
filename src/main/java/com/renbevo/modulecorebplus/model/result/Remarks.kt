/*
 * Holds remark text and an untyped article list, all nullable.
 */
package com.renbevo.modulecorebplus.model.result

class Remarks(
    var articleList: List<Any>? = null,
    var thisWeekNew: String? = null,
    var thisWeekWaitNew: String? = null,
    var remarks: String? = null
)
