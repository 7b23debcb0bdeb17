/*
 * Paged list request whose optional data holds a Data filter, which defaults state to "2" when
 * built.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ArticleListRequest: BaseRequset() {
    var current : String? = null
    var rows : String? = null
    var data : Data? = null
}
