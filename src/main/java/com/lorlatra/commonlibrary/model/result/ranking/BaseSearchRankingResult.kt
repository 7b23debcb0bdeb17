/*
 * Common read-only view of a ranking row: name, count and rank.
 */
package com.lorlatra.commonlibrary.model.result.ranking

abstract class BaseSearchRankingResult {
    abstract val name: String?
    abstract val countValue: Int?
    abstract val rankingValue: Int?
}
