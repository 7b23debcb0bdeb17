/*
 * Request model holding an optional id and poster id, both null by default.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class GetByArticleRequest : BaseRequset() {
    var id: String? = null
    var posterId: String? = null
}
