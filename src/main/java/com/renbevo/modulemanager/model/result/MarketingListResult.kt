/*
 * A marketing list row in which every field except mingchi is nullable.
 */
package com.renbevo.modulemanager.model.result

data class MarketingListResult(
        var num: Int?,
        var name: String?,
        var gongshi: String?,
        var anchang: String?,
        var mingchi: String

)
