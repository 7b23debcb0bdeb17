/*
 * Gson type token for ArrayList<ClueRankingResultItem>, the same type as ClueRankingItemListToken.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.result.ranking.ClueRankingResultItem

import java.util.ArrayList

internal class ClueRankingListToken : TypeToken<ArrayList<ClueRankingResultItem>>()
