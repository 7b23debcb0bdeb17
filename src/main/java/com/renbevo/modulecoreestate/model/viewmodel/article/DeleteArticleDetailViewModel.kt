/*
 * Pages through deleted articles into articleList for the article deletion screen. setBundle first
 * maps the permission type to appPort and, through getPersonalInfo, fills userId plus either
 * buildingId or orgId. Each onPageLoader call then runs loadArticlePage, which scopes the request
 * by that id and folds the page into the list.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.net.ApiStoresEs
import com.renbevo.modulecoreestate.model.request.PosterArticleListRequest
import com.renbevo.modulecoreestate.model.result.article.ArticleMaterial
import com.renbevo.modulecoreestate.model.result.article.ArticleMaterialResult

/**
 * 文章删除具体页面ViewModel
 */
class DeleteArticleDetailViewModel : BaseObservableViewModel() {
    var buildingId: String? = null
    var articleResult: ArticleMaterialResult? = null

    //标题文字
    var viewTitle: String? = null
    var orgId: String? = null
    var articleList: ArrayList<ArticleMaterial> = arrayListOf()

    // 人员id
    var userId: String = ""

    //权限message
    var appPort = 3
    /**
     * 本界面只显示被删除的文章记录，直接分页读取
     */
    fun loadArticlePage(pageIndex: Int, pageSize: Int) {
        val apiStores: ApiStoresEs = getApiStores()
        val request = PosterArticleListRequest()
        request.appPort = appPort
        // Port 1 (permission type "3") filters by orgId; ports 2 and 3 filter by buildingId. The
        // id set in setBundle must therefore match the port.
        if (appPort == 1) {
            request.orgId = orgId
        } else {
            request.buildingId = buildingId
        }
        request.deleteFlag = 1
        request.page = pageIndex
        request.rows = pageSize
        httpRequest(
            apiStores.getArticlePage(getRequest(request)),
            { articleMaterialResult ->
                if (pageIndex == 1) {
                    articleList.clear()
                }
                articleMaterialResult?.records?.let { articleList.addAll(it) }
                articleResult = articleMaterialResult
                // No more pages once the parsed total is at most the rows held. For example, a
                // total of "25" with 20 rows loaded keeps paging, and 25 rows loaded stops it.
                mIPage?.setLoadStatus(StringUtls.stringToInt(articleMaterialResult?.total) <= articleList.size)
                onFinishLoad(true)
            },
            {
                // On failure the list and articleResult are left unchanged.
                onFinishLoad(false)
            },
            {},
            ArticleMaterialResult::class.java,
            isLoadingFirst()
        )


    }


    override fun isPage(): Boolean {
        return true
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        loadArticlePage(pageIndex, pageSize)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Permission "1" maps to 3, "2" to 2, "3" to 1, and any other value falls back to 3.
        appPort = when (getPermissionType()) {
            "1" -> 3
            "2" -> 2
            "3" -> 1
            else -> 3
        }


        // 获取当前人员信息
        getPersonalInfo {
            // A null profile gives an empty userId. Permission types other than "1", "2" or "3"
            // leave both buildingId and orgId unset.
            userId = it?.userId ?: ""
            when (getPermissionType()) {
                "1", "2" -> buildingId = it?.buildingId
                "3" -> orgId = it?.organizationId
            }
        }

        if (bundle != null && bundle.containsKey("viewTitle")) {
            viewTitle = bundle.getString("viewTitle")
        }
    }
}
