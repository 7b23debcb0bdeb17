/*
 * Data class carrying a user's score figures as nullable strings, giving value equality and
 * copy().
 */
package com.renbevo.modulecorebplus.model.result

data class HomeConsultantMarkResult(
    var curScore: String? = null,
    var userName: String? = null,
    var yesterdayAddPoints: String? = null,
    var yesterdayDeduction: String? = null,
    var zeroCount: String? = null
)
