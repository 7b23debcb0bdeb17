package com.renbevo.modulecorebplus.model.result

import com.lorlatra.commonlibrary.model.result.ranking.BaseSearchRankingResult

class SalesRankingResult : BaseSearchRankingResult() {
    var orgCompanyId: String? = null
    var orgCompanyName: String? = null
    var value: String? = null
    var viewable: Boolean? = null
    var valueType: Int? = 1

    /**
     * A null value gives null; text such as "12.5" is truncated, and non-numeric text gives null.
     */
    override val countValue: Int?
        get() = value?.toDoubleOrNull()?.toInt()

    override val name: String?
        get() = orgCompanyName

    /**
     * Always returns null.
     */
    override val rankingValue: Int?
        get() = null
}
