/*
 * Acts on the option picked in the share image dialog. It records the promote method under code
 * and logs the article send when the article has both an id and a building id. It then either
 * counts a share or saves the bitmap, and finally dismisses the dialog. As a (String?) -> Unit, it
 * can be passed wherever a String? callback is taken.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import android.graphics.Bitmap
import com.lorlatra.commonlibrary.view.dialog.ShareImageDialog
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult

class ShowCardDialogCallback(
    private val model: BuildingBaPingArtifactViewModel,
    private val code: String,
    private val article: ArticleDetailsResult?,
    private val bitmap: Bitmap,
    private val dialog: ShareImageDialog
) : (String?) -> Unit {
    /**
     * Maps "friend", "wx" and "download" to method codes 2, 1 and 3 and to send types "1", "2" and
     * "3". Any other string, including null, goes straight to the dismiss. An empty id or building
     * id skips only the log call, not the rest.
     */
    fun handleShareAction(s: String?) {
        when (s) {
            "friend" -> {
                model.promoteReportModel.updatePromoteMethod(code, 2, LogFriendShareDone)
                if (StringUtls.isNotEmpty(article?.id) && StringUtls.isNotEmpty(article?.buildingId)) {
                    model.articleLog(
                        articleId = article?.id,
                        buildingId = article?.buildingId,
                        sendType = "1",
                        success = LogFriendArticleDone)
                }
                model.articleShare(article?.id)
            }
            "wx" -> {
                model.promoteReportModel.updatePromoteMethod(code, 1, LogWxShareDone)
                if (StringUtls.isNotEmpty(article?.id) && StringUtls.isNotEmpty(article?.buildingId)) {
                    model.articleLog(
                        articleId = article?.id,
                        buildingId = article?.buildingId,
                        sendType = "2",
                        success = LogWxArticleDone)
                }
                model.articleShare(article?.id)
            }
            "download" -> {
                model.promoteReportModel.updatePromoteMethod(code, 3, LogDownloadShareDone)
                if (StringUtls.isNotEmpty(article?.id) && StringUtls.isNotEmpty(article?.buildingId)) {
                    model.articleLog(
                        articleId = article?.id,
                        buildingId = article?.buildingId,
                        sendType = "3",
                        success = LogDownloadArticleDone)
                }
                // Download saves the bitmap instead of calling articleShare. model.activity is
                // read through get(), and a null result throws here, so the activity must still be
                // reachable.
                Utils.saveToGallery(model.activity?.get()!!, bitmap)
            }
        }
        // Runs after every branch, so the dialog closes whatever the action string was.
        dialog.dismiss()
    }

    override fun invoke(action: String?) {
        handleShareAction(action)
    }
}
