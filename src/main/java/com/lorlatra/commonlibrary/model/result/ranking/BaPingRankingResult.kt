/*
 * A list type holding BaPingRankingResultItem rows, one per element.
 */
package com.lorlatra.commonlibrary.model.result.ranking

class BaPingRankingResult : ArrayList<BaPingRankingResultItem>()
