/*
 * Data class giving value equality over creator id, time, name and workNo.
 */
package com.renbevo.modulecoreestate.model.result.report

data class QuoteDetailsResult(
        var createId: Int,
        var createTime: String,
        var userName: String,
        var workNo: String)
