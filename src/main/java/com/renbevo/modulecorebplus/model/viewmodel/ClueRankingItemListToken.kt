/*
 * Gson type token that keeps the ArrayList<ClueRankingResultItem> element type when lists are
 * deserialized.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.result.ranking.ClueRankingResultItem

import java.util.ArrayList

internal class ClueRankingItemListToken : TypeToken<ArrayList<ClueRankingResultItem>>()
