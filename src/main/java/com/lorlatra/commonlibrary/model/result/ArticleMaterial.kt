/*
 * Holds one article's data, with every property a nullable String defaulting to null, so an
 * instance can be built from any subset of fields, including none.
 */
package com.lorlatra.commonlibrary.model.result

/**
 * Equality, hashCode and copy cover all nineteen properties.
 */
data class ArticleMaterial(
    var author: String? = null,
    var buildingId: String? = null,
    var content: String? = null,
    var createDate: String? = null,
    var deleteDate: String? = null,
    var deleteFlag: String? = null,
    var deleteUserId: String? = null,
    var id: String? = null,
    var image: String? = null,
    var org: String? = null,
    var publishDate: String? = null,
    var source: String? = null,
    var title: String? = null,
    var updateDate: String? = null,
    var userId: String? = null,
    var viewCount: String? = null,
    var workNo: String? = null,

    var pyqViewCount: String? = null,//圈子阅读量
    var buildingName: String? = null,//楼盘名称
)
