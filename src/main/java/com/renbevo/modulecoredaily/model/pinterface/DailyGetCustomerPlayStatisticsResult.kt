/*
 * Turns per-channel play statistics into display rows for a dashboard card. getAllChannelList
 * walks channelStatisticsResultList and builds one ChannelStatisticsChild per entry. Each row is
 * labelled by planSourceName, or planName as a fallback. For each configured tab in
 * dailyChannelTab, the row gets the matching count in a map keyed by the tab's fieldName, so it
 * holds only the columns the tab config asks for.
 */
package com.renbevo.modulecoredaily.model.pinterface

import com.lorlatra.commonlibrary.model.result.ChildModelConfig
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.model.result.ChannelStatisticsResult

class DailyGetCustomerPlayStatisticsResult : DailyBaseResult() {
    var dailyChannelTab: ArrayList<ChildModelConfig> = arrayListOf()
    var channelStatisticsResultList: ArrayList<ChannelStatisticsResult> = arrayListOf()
    var isShow: Boolean = true
    var isShowMore: Boolean = true

    override fun isShowMoreBtn(): Boolean = isShowMore

    override fun getItemType(): Int = 11

    /**
     * Builds a new list on every call and does not cache it; an empty channelStatisticsResultList
     * gives an empty list.
     */
    fun getAllChannelList(): ArrayList<ChannelStatisticsChild> {
        val channelStatisticsChildList: ArrayList<ChannelStatisticsChild> = arrayListOf()
        for (item: ChannelStatisticsResult in channelStatisticsResultList) {
            var channelStatisticsChild = ChannelStatisticsChild()
            // A planSourceName that is null or empty makes the row fall back to planName.
            if (StringUtls.isNotEmpty(item.planSourceName)) {
                channelStatisticsChild.channelName = item.planSourceName
            } else {
                channelStatisticsChild.channelName = item.planName
            }
            // Every row gets a reference to this same tab list, so changing the tab list later
            // changes it for all rows.
            channelStatisticsChild.dailyChannelTab = dailyChannelTab
            var fieldValues: HashMap<String, String> = hashMapOf()
            for (key: ChildModelConfig in channelStatisticsChild.dailyChannelTab) {
                // A fieldName outside these five cases adds no entry. For example, tabs "clueSum"
                // and "foo" give a map holding only clueSum.
                when (key.fieldName) {
                    "newComerCount" -> {
                        fieldValues.put(key.fieldName, item.newComerCount)
                    }
                    "contractCount" -> {
                        fieldValues.put(key.fieldName, item.contractCount)
                    }
                    "oldComerCount" -> {
                        fieldValues.put(key.fieldName, item.oldComerCount)
                    }
                    "clueSum" -> {
                        fieldValues.put(key.fieldName, item.clueSum)
                    }
                    "subscribeCount" -> {
                        fieldValues.put(key.fieldName, item.subscribeCount)
                    }
                }
            }
            channelStatisticsChild.chooseArray = fieldValues
            channelStatisticsChildList.add(channelStatisticsChild)
        }
        return channelStatisticsChildList
    }

}
