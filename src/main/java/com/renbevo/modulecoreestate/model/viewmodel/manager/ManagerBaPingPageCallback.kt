/*
 * Applies one page of articles to the view model's posterList, replacing the list on page 1 and
 * appending on later pages, then reports whether paging has finished.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.model.result.article.ArticleListResult

/**
 * Success callback of getManagerBaPingPage; fills the list and updates the paging state.
 */
internal class ManagerBaPingPageCallback(
    private val pageIndex: Int,
    private val model: ManagerBaPingArtifactViewModel
) : (ArticleListResult?) -> Unit {
    override fun invoke(result: ArticleListResult?) {
        if (pageIndex == 1) {
            model.posterList.clear()
        }
        result?.list?.let {
            model.posterList.addAll(it)
        }
        // Reports true once the parsed total is at most the list size, e.g. a total of 20 with 20
        // items held.
        model.mIPage?.setLoadStatus(
            StringUtls.stringToInt(result?.total) <= model.posterList.size
        )
        model.onFinishLoad(true)
    }
}
