/*
 * Handles the channel a user picks in a building share dialog. It reports the pick for the
 * building to the view model's promote report model with a code and an empty completion action. On
 * the download path it also saves the bitmap to the gallery. It then closes the dialog, whatever
 * the channel was.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

import android.graphics.Bitmap
import com.lorlatra.commonlibrary.view.dialog.ShareDialog
import com.renbevo.module_base_component.utils.Utils

/**
 * Invoked with the channel string chosen in the dialog; the bitmap is read only on the "download"
 * path.
 */
internal class BuildingShareChannelCallback(
    private val model: WebLinkViewModel,
    private val buildingId: String,
    private val bitmap: Bitmap,
    private val dialog: ShareDialog,
) : Function1<String?, Unit> {
    override fun invoke(type: String?) {
        when {
            "wx".equals(type) -> {
                // Channel codes are 1 for "wx", 2 for "friend" and 3 for "download"; the notes and
                // article callbacks use the same 1 and 2.
                model.promoteReportModel.updatePromoteMethod(
                    buildingId,
                    1,
                    BuildingShareWeChatReportNoOp,
                )
            }
            "friend" == type -> {
                model.promoteReportModel.updatePromoteMethod(
                    buildingId,
                    2,
                    BuildingShareMomentsReportNoOp,
                )
            }
            "download" == type -> {
                model.promoteReportModel.updatePromoteMethod(
                    buildingId,
                    3,
                    BuildingShareDownloadReportNoOp,
                )
                // The `!!` throws if the activity reference or the activity it holds is null, and
                // the dismiss below is then not reached.
                Utils.saveToGallery(model.activity?.get()!!, bitmap)
            }
        }
        // Runs for every type, including null or unknown strings, which report nothing.
        dialog.dismiss()
    }
}
