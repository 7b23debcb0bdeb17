/*
 * Pairs a building id with the UpdateChannelSort entries to send for that building.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class UpdateChannelSortRequest: BaseRequset(){
    var buildingId: String? = null
    var channelList: ArrayList<UpdateChannelSort>? = null
}
