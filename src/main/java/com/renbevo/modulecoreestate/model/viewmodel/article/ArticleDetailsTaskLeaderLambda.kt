/*
 * Runs once the task leader lookup finishes: asks the promote report model to create a promote
 * record, then hands the record id to ArticleShareLambda to build the share card.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import android.app.Activity
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.renbevo.modulecoreestate.model.result.article.ArticleBean
import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult
import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult

internal class ArticleDetailsTaskLeaderLambda(private val model: BuildingBaPingArtifactViewModel, private val articleDetails: ArticleDetailsResult?, private val bean: ArticleBean?, private val activity: Activity) : (TaskLeaderResult?) -> Unit {
    override fun invoke(taskLeader: TaskLeaderResult?) {
        // A null details or bean passes a null id through; the task leader is forwarded even when
        // null.
        model.promoteReportModel.createPromoteRecord(articleDetails?.buildingId, bean?.id, SnContentTypeEnum.BA_PING.value, ArticleShareLambda(model, activity, articleDetails, taskLeader))
    }
}
