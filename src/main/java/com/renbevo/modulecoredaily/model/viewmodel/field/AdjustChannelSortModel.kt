/*
 * Loads a building's channel block configuration into three lists and sends a reordered channel
 * list back for the same building. Both requests read buildingId when they are built, and
 * setBundle fills it from getPersonalInfo. findDailyChannel rebuilds all three lists from one
 * response before calling next, so callers should read them inside next.
 */
package com.renbevo.modulecoredaily.model.viewmodel.field

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.FindDailyRequest
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.request.UpdateChannelSort
import com.renbevo.modulecoredaily.model.request.UpdateChannelSortRequest
import com.renbevo.modulecoredaily.model.result.ChannelList
import com.renbevo.modulecoredaily.model.result.ConfigChannel
import java.util.ArrayList

class AdjustChannelSortModel : DailyViewModel() {

    var channelId: String? = null

    var buildingId: String? = null

    /**
     * 已配置渠道
     */
    var configuredChannels = ArrayList<ConfigChannel>()

    /**
     * 已锁定渠道
     */
    var lockedChannels = ArrayList<ConfigChannel>()

    /**
     * 未配置渠道
     */
    var unconfiguredChannels = ArrayList<ConfigChannel>()

    var sortMode = 1

    /**
     * 查询每日带看，渠道块配置
     */
    fun findDailyChannel(next: () -> Unit) {
        httpRequest(apiStores.findDailyChannel(getRequest(FindDailyRequest().apply {
            buildingId = this@AdjustChannelSortModel.buildingId
        })), {
            // All three lists are cleared before the null check, so a null body leaves them empty
            // instead of holding the previous result.
            configuredChannels.clear()
            unconfiguredChannels.clear()
            lockedChannels.clear()
            it?.run {
                configuredChannels.addAll(hasConfigChannelList)
                unconfiguredChannels.addAll(unConfigChannelList)
                // Must run after configuredChannels is filled, since lockedChannels comes from it;
                // configured A (locked), B, C (locked) gives locked A, C in that order.
                refreshLockedChannels()
            }
            next()
        }, {}, {}, ChannelList::class.java)
    }

    /**
     * 修改（替换）块配置排序接口
     */
    fun updateLockDailyChannel(list: ArrayList<UpdateChannelSort>?, next: () -> Unit) {
        httpRequest(apiStores.updateLockDailyChannel(getRequest(UpdateChannelSortRequest().apply {
            buildingId = this@AdjustChannelSortModel.buildingId
            // The list is sent unchanged, null included, and next runs from the response callback
            // with the String result ignored.
            channelList = list
        })), { next() }, {}, {}, String::class.java)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo { this.buildingId = it?.buildingId }
    }

    /**
     * Appends without clearing, so it relies on findDailyChannel clearing lockedChannels first;
     * the same objects end up in both lists.
     */
    private fun refreshLockedChannels() {
        for (channel in configuredChannels) {
            if (channel.hasLock) {
                lockedChannels.add(channel)
            }
        }
    }

}
