/*
 * One page of ArticleBean items, with its paging values kept as strings.
 */
package com.renbevo.modulecoreestate.model.result.article

class ArticleListResult(var list: List<ArticleBean>? = null, var current: String? = null, var rows: String? = null, var total: String? = null)
