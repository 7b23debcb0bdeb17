/*
 * Bundles thirteen nullable string properties into one mutable record, all null by default except
 * imageType, which starts as "1".
 */
package com.lorlatra.commonlibrary.model.result

/**
 * As a data class, its equals, hashCode, toString and copy cover every property declared here.
 */
data class ShareH5Result(

    var shareContent: String? = null,
    var shareImg: String? = null,
    var title: String? = null,
    var type: String? = null,
    var path: String? = null,
    var imageType: String? = "1",
    var paramId: String? = null,
    var url: String? = null,
    var create: String? = null,
    var buildingId: String? = null,
    var articleId: String? = null,
    var initialBuildingId: String? = null,
    var sn: String? = null
)
