/*
 * Mutable BaseRequset subclass with nullable action, houses id and content fields; only sourceType
 * has a default, "app".
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class AICardActionLogRequest : BaseRequset() {
    /**
     * 行为类型
     */
    var actionType: String? = null

    /**
     * 楼盘id
     */
    var housesId: String? = null

    /**
     * 来源类型(默认app)
     */
    var sourceType: String = "app"
    var content: Content? = null
}
