/*
 * Handles the channel picked in a notes share dialog. For "wx" (code 1) or "friend" (code 2), it
 * reports the channel against the view model's share serial. It then asks the view model to share
 * the notes item by id for the current customer. That share's completion posts the create-report
 * event. The dialog is dismissed for any type.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

import com.lorlatra.commonlibrary.model.result.ReportNotesResult
import com.lorlatra.commonlibrary.view.dialog.ShareArticleDialog

internal class NotesShareChannelCallback(
    private val model: WebLinkViewModel,
    private val result: ReportNotesResult,
    private val dialog: ShareArticleDialog,
) : Function1<String?, Unit> {
    override fun invoke(type: String?) {
        when {
            "wx".equals(type) -> {
                model.promoteReportModel.updatePromoteMethod(
                    model.shareResult?.sn,
                    1,
                    NotesShareWeChatReportNoOp,
                )
                model.handleWechatShare(
                    result.id,
                    model.userCustomerId,
                    NotesWeChatShareDone,
                )
            }
            "friend" == type -> {
                model.promoteReportModel.updatePromoteMethod(
                    model.shareResult?.sn,
                    2,
                    NotesShareMomentsReportNoOp,
                )
                model.handleMomentsShare(
                    result.id,
                    model.userCustomerId,
                    NotesMomentsShareDone,
                )
            }
        }
        // Reached for null and unknown types too, so the dialog always closes once a channel is
        // picked.
        dialog.dismiss()
    }
}
