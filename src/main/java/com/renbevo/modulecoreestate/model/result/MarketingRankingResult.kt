/*
 * One ranking row with no defaults; only mingchi must be non-null.
 */
package com.renbevo.modulecoreestate.model.result

data class MarketingRankingResult(
        var num:Int?,
        var name:String?,
        var gongshi:String?,
        var anchang:String?,
        var mingchi:String
)
