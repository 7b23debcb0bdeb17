/*
 * Maps the chosen share channel to a promote method number and records it against the current
 * share result.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

import com.lorlatra.commonlibrary.view.dialog.ShareArticleDialog

/**
 * Receives share channel (wx / friend) and dispatches the matching
 * promoteMethod update + dismisses the dialog.
 */
internal class ShareChannelHandler(
    private val viewModel: WebLinkViewModel,
    private val dialog: ShareArticleDialog,
) : (String?) -> Unit {
    override fun invoke(channel: String?) {
        // Channel wx records method 1 and friend records 2; any other value, null included,
        // records nothing.
        if ("wx" == channel) {
            // A null shareResult passes a null sn through to updatePromoteMethod.
            viewModel.promoteReportModel.updatePromoteMethod(viewModel.shareResult?.sn, 1, PromoteRecordNoopWeChat())
        } else if ("friend" == channel) {
            viewModel.promoteReportModel.updatePromoteMethod(viewModel.shareResult?.sn, 2, PromoteRecordNoopFriend())
        }
        // The dialog is dismissed for every channel, whether or not a method was recorded.
        dialog.dismiss()
    }
}
