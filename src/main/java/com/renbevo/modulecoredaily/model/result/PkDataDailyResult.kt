/*
 * Holds one generation's daily visitor, clue and order counts as strings, with type codes and
 * DailyPkConfigDetails. All fields start null.
 */
package com.renbevo.modulecoredaily.model.result

class PkDataDailyResult {
    // 当天的到访
    var visitorCount: String? = null
    // 当天的有效
    var clueCount: String? = null
    var orderCount: String? = null
    var generationId: String? = null

    var generationName: String? = null
    var projectType: Int? = null

    var cooperationModeType: Int? = null
    var dailyPkConfigDetails: DailyPkConfigDetails? = null

}
