/*
 * Loads a building's imported articles of one article type page by page, merges them into a shared
 * list, and deletes an article after the user confirms. setBundle fills userId, workNo and
 * buildingId from personal info. Each page request reads buildingId and articleType when it is
 * built, so it uses whatever values are set at that moment. Deletion runs from the confirm dialog
 * to the delete request to the caller's callback.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

import android.os.Bundle
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.ArticleDeleteRequset
import com.renbevo.modulecoreestate.model.request.PosterArticleListRequest
import com.renbevo.modulecoreestate.model.result.article.ArticleMaterial
import com.renbevo.modulecoreestate.model.result.article.ArticleMaterialResult

class BuildingArticleViewModel : BaseObservableViewModel(){
    var workNo: String? = null
    var userId: String = ""
    var buildingId: String? = null
    var materialResult: ArticleMaterialResult? = null
    /**
     * Sent as the article type filter on every page request; defaults to 1.
     */
    var articleType = 1
    var articles = ArrayList<ArticleMaterial>()

    override fun isPage(): Boolean {
        return true
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        getArticlePage(pageIndex,pageSize)
    }

    fun getArticlePage(page: Int, rows: Int) {
        val request = PosterArticleListRequest()
        request.apply {
            appPort = 2
            articleType = this@BuildingArticleViewModel.articleType
            buildingId = this@BuildingArticleViewModel.buildingId
            deleteFlag = 0
            this.page = page
            this.rows = rows
        }
        val obs = getApiStores().getArticlePage(getRequest(request))
        httpRequest(obs, {
            // Page 1 clears the list so a refresh replaces the old records, while later pages
            // append to them.
            if (page == 1) {
                articles.clear()
            }
            it?.records?.let { articles.addAll(it) }
            materialResult = it
            // Paging ends once the server total is at most the number of records held, for example
            // a total of "25" with 25 records loaded.
            mIPage?.setLoadStatus(StringUtls.stringToInt(it?.total) <= articles.size)
            onFinishLoad(true)
        }, { onFinishLoad(false) }, {}, ArticleMaterialResult::class.java, isLoadingFirst())
    }

    fun articleDelete(id: String, next: () -> Unit) {
        val request = ArticleDeleteRequset(id, buildingId)
        val obs = getApiStores().deleteArticle(FormatUtils.toFieldMap(request))
        // The caller's next callback runs only on a successful response; a failure does nothing.
        httpRequest(obs, { next() }, {}, {}, String::class.java, true)
    }

    fun showDelDiaLog(id: String, next: () -> Unit) {
        // If the activity is gone, no dialog appears and nothing is deleted.
        activity?.get()?.run {
            EnterModelDialog(this)
                .setTitleText("")
                .setContent("是否确认删除已导入的文章？")
                .setLeftButton("取消") {

                }
                .setRightButton("确定") {
                    // The caller's next callback runs only after the server confirms the delete,
                    // so the caller can refresh afterwards.
                    articleDelete(id) {
                        next()
                    }
                }
                .applyStyle()
                .bindObservable(observable)
                .show()
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            // If personal info is missing, userId becomes empty and the other two fields become
            // null.
            userId = it?.userId ?: ""
            workNo = it?.workNo
            buildingId = it?.buildingId
        }
    }
}
