/*
 * One poster's ranking row, tying building, company and user details to count and ranking values
 * that override BaseSearchRankingResult members.
 */
package com.lorlatra.commonlibrary.model.result.ranking

data class PosterRankingResultItem(
    var buildingId: Int,
    var buildingName: String,
    var companyId: Int,
    var companyName: String,
    override var countValue: Int,
    var originalUrl: String,
    var posterId: Int,
    override var rankingValue: Int,
    var userId: Int,
    var userName: String,
    var workNo: String,
) : BaseSearchRankingResult() {
    /**
     * The inherited name always resolves to userName.
     */
    override val name: String?
        get() = userName
}
