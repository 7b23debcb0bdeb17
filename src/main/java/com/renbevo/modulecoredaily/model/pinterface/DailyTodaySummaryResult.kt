/*
 * Holds one day's text summary with its image URLs. In edit mode the card reports type 6,
 * otherwise 0. maxPic holds 9 as the default picture count. imageList splits imageUrls into picker
 * items.
 */
package com.renbevo.modulecoredaily.model.pinterface

import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils

class DailyTodaySummaryResult : DailyBaseResult() {
    var buildingId: String? = null
    var content: String? = null
    var createDate: String? = null
    var createId: Int? = null
    var createTime: String? = null
    var id: String? = null
    var imageUrls: String? = null
    var updateId: Int? = null
    var updateTime: String? = null
    var isShowAll: Boolean = false
    var pickNext: ((DailyTodaySummaryResult, Int) -> Unit)? = null

    override fun getItemType(): Int = if (isEdit()) 6 else 0

    var maxPic: Int = 9

    /**
     * Built again from imageUrls on every read, so changes to a returned list are not kept here.
     */
    val imageList: ArrayList<ImageItem>
        get() = ChannelJsonUtils.splitImageUrls(imageUrls)
}
