/*
 * Request carrying one nullable articleId; with no default, it must be given at construction.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class EsDeleteArticleRequset(
        var articleId: String?
) : BaseRequset()
