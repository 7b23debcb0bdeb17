/*
 * Merges one loaded page of articles into the view model's baPingList, updates the paging load
 * status, then reports the load as finished.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.model.result.article.ArticleListResult

internal class ArticlePageLoadedLambda(private val page: Int, private val model: BuildingBaPingArtifactViewModel) : (ArticleListResult?) -> Unit {
    override fun invoke(result: ArticleListResult?) {
        // first page replaces the list, later pages append
        if (page == 1) {
            model.baPingList.clear()
        }

        if (result != null) {
            result.list?.let { model.baPingList.addAll(it) }
        }

        // The status becomes true once the list holds at least total items; for example, total
        // "20" with 20 items gives true, and with 15 gives false.
        model.mIPage?.setLoadStatus(StringUtls.stringToInt(result?.total) <= model.baPingList.size)
        model.onFinishLoad(true)
    }
}
