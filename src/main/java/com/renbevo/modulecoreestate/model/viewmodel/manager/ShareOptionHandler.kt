/*
 * Handles the option picked in a share dialog. It reports a promote method number for the key and
 * logs the article when both its id and buildingId are present. It then either shares the article
 * or saves the bitmap, and closes the dialog.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

import android.content.Context
import android.graphics.Bitmap

import com.lorlatra.commonlibrary.view.dialog.ShareImageDialog
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult

class ShareOptionHandler(
    private val model: ManagerBaPingArtifactViewModel,
    private val key: String,
    private val result: ArticleDetailsResult?,
    private val bitmap: Bitmap,
    private val dialog: ShareImageDialog
) {
    /**
     * Each known option maps to a fixed pair of values: wx sends method 1 and log code 2, friend
     * sends 2 and 1, and download sends 3 and 3. A null or unmatched string skips all reporting
     * and only dismisses the dialog.
     */
    fun handleShareOption(s: String?) {
        when (s) {
            "wx" -> {
                model.promoteReportModel.updatePromoteMethod(key, 1) {}
                if (StringUtls.isNotEmpty(result?.id) && StringUtls.isNotEmpty(result?.buildingId)) {
                    model.articleLog(result?.id, result?.buildingId, "2") {}
                }
                model.articleShare(result?.id)
            }

            "friend" -> {
                model.promoteReportModel.updatePromoteMethod(key, 2) {}
                if (StringUtls.isNotEmpty(result?.id) && StringUtls.isNotEmpty(result?.buildingId)) {
                    model.articleLog(result?.id, result?.buildingId, "1") {}
                }
                model.articleShare(result?.id)
            }

            "download" -> {
                model.promoteReportModel.updatePromoteMethod(key, 3) {}
                if (StringUtls.isNotEmpty(result?.id) && StringUtls.isNotEmpty(result?.buildingId)) {
                    model.articleLog(result?.id, result?.buildingId, "3") {}
                }
                // Only the download option skips articleShare; it writes the bitmap to the gallery
                // through the model's activity instead.
                Utils.saveToGallery(model.activity?.get() as Context, bitmap)
            }
        }
        dialog.dismiss()
    }
}
