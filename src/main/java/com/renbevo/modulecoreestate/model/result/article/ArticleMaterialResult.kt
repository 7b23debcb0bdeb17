/*
 * Wraps one page of ArticleMaterial records with its paging counts, all kept as nullable strings.
 */
package com.renbevo.modulecoreestate.model.result.article

class ArticleMaterialResult(
    var records: MutableList<ArticleMaterial>? = null,
    var pageNum: String? = null,
    var pageSize: String? = null,
    var pages: String? = null,
    var size: String? = null,
    var total: String? = null,
    var deleteCount: String? = null
)
