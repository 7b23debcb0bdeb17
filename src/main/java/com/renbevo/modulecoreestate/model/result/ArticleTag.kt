package com.renbevo.modulecoreestate.model.result

import java.io.Serializable

/**
 *E房资讯文章标签
 */
data class ArticleTag(
    var tagId: String? = null,
    var tagName: String? = null,
) : Serializable
