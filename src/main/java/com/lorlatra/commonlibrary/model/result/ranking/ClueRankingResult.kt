/*
 * A list type holding ClueRankingResultItem rows, one per element.
 */
package com.lorlatra.commonlibrary.model.result.ranking

class ClueRankingResult : ArrayList<ClueRankingResultItem>()
