/*
 * Reports a "wx" (code 1) or "friend" (code 2) pick from an article share dialog against the view
 * model's share serial, then dismisses the dialog.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

import com.lorlatra.commonlibrary.view.dialog.ShareArticleDialog

internal class ShareArticleChannelCallback(
    private val model: WebLinkViewModel,
    private val dialog: ShareArticleDialog,
) : Function1<String?, Unit> {
    override fun invoke(type: String?) {
        // Dismissal sits inside each branch, so a null or any other type leaves the dialog open.
        when {
            "wx".equals(type) -> {
                model.promoteReportModel.updatePromoteMethod(
                    model.shareResult?.sn,
                    1,
                    ShareArticleWeChatReportNoOp,
                )
                dialog.dismiss()
            }
            "friend" == type -> {
                model.promoteReportModel.updatePromoteMethod(
                    model.shareResult?.sn,
                    2,
                    ShareArticleMomentsReportNoOp,
                )
                dialog.dismiss()
            }
        }
    }
}
