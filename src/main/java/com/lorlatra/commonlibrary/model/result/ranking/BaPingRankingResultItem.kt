/*
 * One BaPing ranking row, read through the shared name, count and ranking properties.
 */
package com.lorlatra.commonlibrary.model.result.ranking

data class BaPingRankingResultItem(
    var articleId: String,
    var buildingId: String,
    var buildingName: String,
    var companyId: Int,
    var companyName: String,
    override var countValue: Int,
    override var rankingValue: Int,
    var title: String,
) : BaseSearchRankingResult() {
    /**
     * Reports the title as the name, as the article row does.
     */
    override val name: String?
        get() = title
}
