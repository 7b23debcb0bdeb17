package com.renbevo.modulecoreestate.model.result.article

import com.lorlatra.commonlibrary.utils.StringColorUtil
import com.renbevo.modulecoreestate.model.bapinginterface.BaPingAndPosterInterface

/**
 * All fields default to null, so absent payload keys stay null; the overrides below expose them
 * through BaPingAndPosterInterface.
 */
class ArticleBean : BaPingAndPosterInterface {
    var backgroudUrl: String? = null
    var backgroundId: String? = null
    var buildingId: String? = null
    var buildingName: String? = null
    var content: String? = null
    var createDate: String? = null
    var createUser: String? = null
    var delState: String? = null
    var id: String? = null
    var picUrl: String? = null
    var quoteCount: String? = null
    var scanCount: String? = null
    var sensitiveWords: String? = null
    var state: String? = null
    var housesName: String? = null
    var templateName: String? = null
    var title: String? = null
    var updateDate: String? = null
    var updateUser: String? = null
    var previewUrl: String? = null
    var previewConciseUrl: String? = null
    var previewAppUrl: String? = null

    var previewWidth: Int? = null
    var previewHeight: Int? = null

    var titleFontColor: String? = null
    var headTailFontColor: String? = null
    var iconColor: String? = null

    override fun getWidth(): Int? = previewWidth
    override fun getHeight(): Int? = previewHeight
    override fun getAnChangName(): String? = buildingName
    override fun getTuiGuangName(): String? = housesName
    override fun getDate(): String? = createDate
    override fun getBaPingId(): String? = id
    /**
     * A missing count reports "0" instead of null, so these two getters never return null.
     */
    override fun getSendNumber(): String? = quoteCount ?: "0"
    override fun getQRCodeNumber(): String? = scanCount ?: "0"

    /**
     * A null color string yields null without calling StringColorUtil.parseColor.
     */
    override fun getBuildingNameColor(): Int? =
        headTailFontColor?.let { StringColorUtil.parseColor(it) }

    override fun getBuildingIconColor(): Int? =
        iconColor?.let { StringColorUtil.parseColor(it) }

    /**
     * The concise preview URL serves as the image, not previewUrl or previewAppUrl.
     */
    override fun getImageUrl(): String? = previewConciseUrl
}
