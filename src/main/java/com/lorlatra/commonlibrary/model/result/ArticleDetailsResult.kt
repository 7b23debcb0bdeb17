/*
 * Holds an article's details as mutable, nullable properties, each defaulting to null, so an
 * instance can be built with any subset of values or none at all.
 */
package com.lorlatra.commonlibrary.model.result

/**
 * Counts, dates and states are all kept as String, so callers must parse them. Only previewWidth
 * and previewHeight are Float. As a plain class, not a data class, it has no generated equals or
 * copy.
 */
class ArticleDetailsResult(
    var backgroudUrl: String? = null,
    var backgroundId: String? = null,
    var buildingId: String? = null,
    var buildingName: String? = null,
    var content: String? = null,
    var createDate: String? = null,
    var createUser: String? = null,
    var delState: String? = null,
    var id: String? = null,
    var picUrl: String? = null,
    var quoteCount: String? = null,
    var scanCount: String? = null,
    var sensitiveWords: String? = null,
    var state: String? = null,
    var templateName: String? = null,
    var templateId: String? = null,
    var titleFontColor: String? = null,
    var headTailFontColor: String? = null,
    var iconColor: String? = null,
    var title: String? = null,
    var updateDate: String? = null,
    var updateUser: String? = null,
    var promotionName: String? = null,
    var templateImage: String? = null,
    var detailedAddress: String? = null,
    var previewAppUrl: String? = null,
    var previewUrl: String? = null,
    var housesName: String? = null,
    var previewWidth: Float? = null,
    var previewHeight: Float? = null
)
