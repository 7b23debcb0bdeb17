/*
 * Request pairing an article id list with page and rows given as strings; data-class equality
 * compares all three.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class ArticleIdListRequset constructor(
    var articleIdList : MutableList<String>?,
    var page : String?,
    var rows : String?,
): BaseRequset()
