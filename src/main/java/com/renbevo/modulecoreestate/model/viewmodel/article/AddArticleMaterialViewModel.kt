/*
 * Fills userId, workNo and buildingId from personal info when the bundle is set. importArticle
 * then sends buildingId with a source and stores the returned ArticleMaterial. Until that info
 * arrives, buildingId stays null.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.AddArticleRequest
import com.renbevo.modulecoreestate.model.result.article.ArticleMaterial

class AddArticleMaterialViewModel : BaseObservableViewModel() {

    var articleMaterial: ArticleMaterial? = null

    var userId: String = ""

    var workNo: String? = ""

    var type: String? = null

    var buildingId: String? = null

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            userId = it?.userId ?: ""
            workNo = it?.workNo
            // type is read when the callback runs, so it must already be "3" for buildingId to
            // stay null.
            buildingId = if (type == "3") {
                null
            } else {
                it?.buildingId
            }
        }
    }

    fun importArticle(source: String, success: () -> Unit) {
        httpRequest(getApiStores().importArticle(getRequest(AddArticleRequest(buildingId, source))), {
            // articleMaterial is assigned before success runs, so the callback can read it.
            articleMaterial = it
            success.invoke()
        }, {}, {}, cls = ArticleMaterial::class.java)
    }

}
