/*
 * Receives the record id from promote record creation and asks the view model to load share card
 * data for the activity, article details and task leader, ignoring the completion callback.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import android.app.Activity
import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult
import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult

internal class ArticleShareLambda(private val model: BuildingBaPingArtifactViewModel, private val activity: Activity, private val articleDetails: ArticleDetailsResult?, private val taskLeader: TaskLeaderResult?) : (String?) -> Unit {
    override fun invoke(recordId: String?) {
        model.loadShareCardData(activity, articleDetails, taskLeader, recordId) { }
    }
}
