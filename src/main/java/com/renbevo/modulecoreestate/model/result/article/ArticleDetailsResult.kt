/*
 * Holds one article's detail fields as nullable constructor properties, each defaulting to null so
 * any subset can be filled. It implements no interface, so unlike ArticleBean it has no derived
 * getters and no "0" fallback for quoteCount or scanCount.
 */
package com.renbevo.modulecoreestate.model.result.article

/**
 * Adds promotionName, template and address fields absent from ArticleBean, and types previewWidth
 * and previewHeight as Float rather than Int.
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
    var title: String? = null,
    var updateDate: String? = null,
    var updateUser: String? = null,
    var promotionName: String? = null,
    var templateImage: String? = null,
    var templateId: String? = null,
    var titleFontColor: String? = null,
    var headTailFontColor: String? = null,

    var wxContent: String? = null,
    var detailedAddress: String? = null,
    var iconColor: String? = null,
    var previewAppUrl: String? = null,
    var previewWidth: Float? = null,
    var previewHeight: Float? = null,
    var housesName: String? = null
)
