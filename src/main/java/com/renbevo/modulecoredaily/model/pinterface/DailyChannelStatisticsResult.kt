/*
 * Turns raw channel and plan statistics rows into ChannelStatisticsChild rows for display. Callers
 * fill dailyChannelTab and the two result lists, then call one of the three builders. Each builder
 * walks its source list and, for every column in dailyChannelTab, copies the matching count into a
 * map keyed by that column's fieldName. getHomeChannelList caps the result at six rows and reuses
 * one stored list, while the other two builders return a new list on each call. Every row holds
 * the same dailyChannelTab list object, not a copy of it.
 */
package com.renbevo.modulecoredaily.model.pinterface

import com.lorlatra.commonlibrary.model.result.ChildModelConfig
import com.renbevo.modulecoredaily.model.result.ChannelStatisticsResult

/**
 *    desc  : 渠道统计 item
 */

class DailyChannelStatisticsResult : DailyBaseResult() {
    var isShowAll = false
    var selfAcquisitionShow = false
    var dailyChannelTab: ArrayList<ChildModelConfig> = arrayListOf()
    var homeChannelStatisticsList: ArrayList<ChannelStatisticsChild> = arrayListOf()
    /**
     * Rows for the channel view; read by getHomeChannelList, getAllChannelList and isShowMoreBtn.
     */
    var channelStatisticsResultList: ArrayList<ChannelStatisticsResult> = arrayListOf()
    /**
     * Rows for the plan view; only getGetCustomerPlayList reads them, and it names each row by
     * planSourceName.
     */
    var playStatisticsResultList: ArrayList<ChannelStatisticsResult> = arrayListOf()
    var isShow = true
    var tabType = 1//1我的渠道，2.计划统计

    /**
     * Fixed item type code 3, whatever editStatus holds, so the base class's edit switch does not
     * apply here.
     */
    override fun getItemType(): Int {
        return 3
    }

    /**
     * Depends only on the channel rows: with six rows this is true, and with five it is false.
     */
    override fun isShowMoreBtn(): Boolean {
        return channelStatisticsResultList.size > 5
    }

    fun getHomeChannelList(): ArrayList<ChannelStatisticsChild> {
        // The same list object is emptied and refilled on every call, so a list returned earlier
        // changes with the next call.
        homeChannelStatisticsList.clear()
        for ((index, channelStatisticsResult) in channelStatisticsResultList.withIndex()) {
            // Keeps indexes 0 to 5, so ten source rows give six home rows.
            if (index < 6) {
                homeChannelStatisticsList.add(
                    ChannelStatisticsChild(
                        channelStatisticsResult.channelName,
                        null,
                        hashMapOf<String, String>().apply {
                            // Columns whose fieldName is not one of the five known names add
                            // nothing; for example, tabs "clueSum" and "other" yield a map that
                            // holds only the clueSum key.
                            dailyChannelTab.forEach {
                                when (it.fieldName) {
                                    "newComerCount" -> put(
                                        it.fieldName,
                                        channelStatisticsResult.newComerCount
                                    )
                                    "contractCount" -> put(
                                        it.fieldName,
                                        channelStatisticsResult.contractCount
                                    )
                                    "oldComerCount" -> put(
                                        it.fieldName,
                                        channelStatisticsResult.oldComerCount
                                    )
                                    "clueSum" -> put(it.fieldName, channelStatisticsResult.clueSum)
                                    "subscribeCount" -> put(
                                        it.fieldName,
                                        channelStatisticsResult.subscribeCount
                                    )
                                }
                            }
                        },
                        dailyChannelTab
                    )
                )
            }
        }
        return homeChannelStatisticsList
    }

    fun getAllChannelList(): ArrayList<ChannelStatisticsChild> {
        val allChannelStatisticsList = ArrayList<ChannelStatisticsChild>()
        // Unlike the home list, this takes every row and builds a fresh list, so earlier results
        // are left untouched.
        channelStatisticsResultList.forEachIndexed { _, channelStatisticsResult ->
            allChannelStatisticsList.add(
                ChannelStatisticsChild(
                    channelStatisticsResult.channelName,
                    null,
                    hashMapOf<String, String>().apply {
                        dailyChannelTab.forEach {
                            when (it.fieldName) {
                                "newComerCount" -> put(
                                    it.fieldName,
                                    channelStatisticsResult.newComerCount
                                )
                                "contractCount" -> put(
                                    it.fieldName,
                                    channelStatisticsResult.contractCount
                                )
                                "oldComerCount" -> put(
                                    it.fieldName,
                                    channelStatisticsResult.oldComerCount
                                )
                                "clueSum" -> put(it.fieldName, channelStatisticsResult.clueSum)
                                "subscribeCount" -> put(
                                    it.fieldName,
                                    channelStatisticsResult.subscribeCount
                                )
                            }
                        }
                    },
                    dailyChannelTab
                )
            )
        }
        return allChannelStatisticsList
    }

    /**
     * An empty playStatisticsResultList gives an empty list, and an empty dailyChannelTab gives
     * rows whose maps are empty.
     */
    fun getGetCustomerPlayList(): ArrayList<ChannelStatisticsChild> {
        val playStatisticsList = ArrayList<ChannelStatisticsChild>()
        // Uses the same column mapping as the channel builders, but the row label comes from
        // planSourceName instead of channelName.
        playStatisticsResultList.forEachIndexed { _, channelStatisticsResult ->
            playStatisticsList.add(
                ChannelStatisticsChild(
                    channelStatisticsResult.planSourceName,
                    null,
                    hashMapOf<String, String>().apply {
                        dailyChannelTab.forEach {
                            when (it.fieldName) {
                                "newComerCount" -> put(
                                    it.fieldName,
                                    channelStatisticsResult.newComerCount
                                )
                                "contractCount" -> put(
                                    it.fieldName,
                                    channelStatisticsResult.contractCount
                                )
                                "oldComerCount" -> put(
                                    it.fieldName,
                                    channelStatisticsResult.oldComerCount
                                )
                                "clueSum" -> put(it.fieldName, channelStatisticsResult.clueSum)
                                "subscribeCount" -> put(
                                    it.fieldName,
                                    channelStatisticsResult.subscribeCount
                                )
                            }
                        }
                    },
                    dailyChannelTab
                )
            )
        }
        return playStatisticsList
    }
}
