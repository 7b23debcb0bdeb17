/*
 * A list type holding ArticleRankingResultItem rows, one per element.
 */
package com.lorlatra.commonlibrary.model.result.ranking

class ArticleRankingResult : ArrayList<ArticleRankingResultItem>()
