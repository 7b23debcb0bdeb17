/*
 * Pages building-analysis articles for the analysis sections passed in the bundle and remembers
 * which article ids were already chosen. setBundle should run first, since it sets analysisTypes,
 * title and selectedArticleIds. The paging base then calls onPageLoader, which forwards to
 * loadArticleIdList, and each page lands in results.
 */
package com.renbevo.modulecoreestate.model.viewmodel.report

import android.os.Bundle

import com.google.gson.reflect.TypeToken
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.ArticleIdListRequset
import com.renbevo.modulecoreestate.model.result.EsBuildingAnalysisResult

import java.util.ArrayList

class EsBuildingAnalysisViewModel : BaseObservableViewModel() {

    override fun isPage(): Boolean {
        return true
    }

    var analysisTypes: MutableList<String>? = null // 分析板块

    var title: String = ""

    var selectedArticleIds = ArrayList<String>() // 已选中的项目数据

    var results = ArrayList<EsBuildingAnalysisResult>()


    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        loadArticleIdList(pageIndex, pageSize)
    }

    fun loadArticleIdList(pageIndex: Int, pageSize: Int) {
        // A null or empty section list skips the request and reports the load as failed.
        if (analysisTypes.isNullOrEmpty()) {
            onFinishLoad(false)
        } else {
            getApiStores()
                .getArticleIdList(
                    ArticleIdListRequset(
                        analysisTypes,
                        pageIndex.toString(),
                        pageSize.toString()
                    ).let { getRequest(it) }
                ).httpRequest(
                    {
                        // The first page, as judged by the paging helper, replaces results, and
                        // later pages append.
                        if (getMIPage()!!.isFirstPage()) results.clear()

                        it?.let { results.addAll(it) }

                        onFinishLoad(true)
                    },
                    {
                        onFinishLoad(false)
                    },
                    { },
                    object : TypeToken<ArrayList<EsBuildingAnalysisResult>>() {},
                    isLoadingFirst()
                )
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            analysisTypes = it.getStringArrayList("analysis_type")
            // Falls back to an empty title when the key is absent.
            title = it.getString("analysis_title", "")

            // The selection arrives as a JSON list, and each entry with a non-null articleId is
            // appended, so entries whose ids are "a" and null add only "a". The list is added to
            // and not cleared, so calling setBundle twice keeps the earlier ids.
            if (it.containsKey("analysis_select")) {
                (GsonUtils().fromJson(
                    it.getString("analysis_select"),
                    object : TypeToken<List<EsBuildingAnalysisResult>>() {}.type
                ) as List<EsBuildingAnalysisResult>?)?.let {
                    if (it.isNotEmpty()) {
                        it.forEach {
                            if (it.articleId != null) selectedArticleIds.add(it.articleId ?: "")
                        }
                    }
                }
            }
        }
    }
}
