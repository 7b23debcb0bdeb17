/*
 * One article ranking row; the title serves as its name, so shared ranking code reads it like any
 * other row.
 */
package com.lorlatra.commonlibrary.model.result.ranking

data class ArticleRankingResultItem(
    var articleId: String,
    var buildingId: Int,
    var buildingName: String,
    var companyId: Int,
    var companyName: String,
    override var countValue: Int,
    override var rankingValue: Int,
    var title: String,
    var userId: Int,
    var userName: String,
    var workNo: String,
) : BaseSearchRankingResult() {
    /**
     * Returns the title, so it is not null here despite the nullable type.
     */
    override val name: String?
        get() = title
}
