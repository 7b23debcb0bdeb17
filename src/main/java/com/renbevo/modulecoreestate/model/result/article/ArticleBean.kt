/*
 * Holds one article's nullable fields and maps them onto BaPingAndPosterInterface, so code using
 * that interface can read an article's size, names, date, id, counts, colors and image. Each
 * override is a getter that reads its backing var on every access, so later assignments show
 * through.
 */
package com.renbevo.modulecoreestate.model.result.article

import com.lorlatra.commonlibrary.utils.StringColorUtil
import com.renbevo.modulecoreestate.model.bapinginterface.BaPingAndPosterInterface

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

    override val width: Int? get() = previewWidth
    override val height: Int? get() = previewHeight
    override val anChangName: String? get() = buildingName
    override val tuiGuangName: String? get() = housesName
    override val date: String? get() = createDate
    override val baPingId: String? get() = id
    /**
     * A null count reads as "0" here and on the next line, while any non-null string passes
     * through unchanged.
     */
    override val sendNumber: String? get() = quoteCount ?: "0"
    override val qRCodeNumber: String? get() = scanCount ?: "0"

    /**
     * Parsed from headTailFontColor on every read, and a null color skips parsing and yields null.
     */
    override val buildingNameColor: Int? get() =
        headTailFontColor?.let { StringColorUtil.parseColor(it) }

    override val buildingIconColor: Int? get() =
        iconColor?.let { StringColorUtil.parseColor(it) }

    /**
     * Uses the concise preview rather than previewUrl or previewAppUrl.
     */
    override val imageUrl: String? get() = previewConciseUrl
}
