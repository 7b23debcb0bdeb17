/*
 * Carries a single housesId, null until set, for a related product query.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class RelatedProductRequest: BaseRequset(){
    var housesId: String? = null
}
