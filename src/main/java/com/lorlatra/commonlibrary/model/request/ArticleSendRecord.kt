/*
 * Mutable record of one article send, with every field nullable and null by default.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * Wrapped by ArticleSendRecordRequest, which also extends BaseRequset.
 */
class ArticleSendRecord : BaseRequset() {
    var articleId: String? = null
    var buildingId: String? = null
    var createTime: String? = null
    var createrId: String? = null
    var id: String? = null
    var sendType: String? = null
    var updateTime: String? = null
    var updaterId: String? = null
    var userId: String? = null
}
