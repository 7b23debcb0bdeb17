/*
 * Runs after a task leader lookup: it creates a promotion record for the building and article,
 * then loads share card data with the leader and that record, and then either renders a bitmap or
 * shows a card dialog. The nested lambdas fix this order, so card data never loads before the
 * record call returns.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

import android.app.Activity
import android.graphics.Bitmap
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.modulecoreestate.model.result.article.ArticleBean
import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult
import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult

/**
 * Task leader callback inside getArticleDetails.
 */
internal class ArticleDetailsLeaderCallback(
    private val model: ManagerBaPingArtifactViewModel,
    private val result: ArticleDetailsResult?,
    private val bean: ArticleBean?,
    private val activity: Activity,
    private val onBitmap: ((Bitmap) -> Unit)?,
    private val onDone: (() -> Unit)?
) : (TaskLeaderResult?) -> Unit {
    override fun invoke(taskLeader: TaskLeaderResult?) {
        model.promoteReportModel.createPromoteRecord(
            result?.buildingId,
            bean?.id,
            SnContentTypeEnum.BA_PING.value
        ) { res ->
            model.loadShareCardData(
                activity,
                result,
                taskLeader,
                res
            ) {
                LogUtil.e("fff", "taskLeader?.taskLeaderUserResp=${taskLeader?.taskLeaderUserResp}")
                // A bitmap callback takes priority; when it is set, no dialog is shown and onDone
                // is not called on this path.
                if (onBitmap != null) {
                    // The second argument is true only when the result carries a templateId.
                    model.getBitMap(
                        result?.templateName,
                        result?.templateId != null,
                        onBitmap
                    )
                } else if (taskLeader?.taskLeaderUserResp != null) {
                    // The third argument is true only when the leader has a user response; onDone
                    // runs from the dialog's callback.
                    model.showCardDialog(
                        result,
                        res,
                        true
                    ) {
                        onDone?.invoke()
                    }
                } else {
                    model.showCardDialog(
                        result,
                        res,
                        false
                    ) {
                        onDone?.invoke()
                    }
                }
            }
        }
    }
}
