/*
 * Typed list of poster ranking items, usable wherever an ArrayList is accepted.
 */
package com.lorlatra.commonlibrary.model.result.ranking

class PosterRankingResult : ArrayList<PosterRankingResultItem>()
