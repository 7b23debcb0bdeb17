/*
 * Wraps a single nullable id that stays null until the caller sets it.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class GetByArticleRequest : BaseRequset() {
    var id: String? = null
}
