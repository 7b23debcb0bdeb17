/*
 * Dismisses the link share dialog when "wx" or "friend" is chosen, reporting nothing; any other
 * type, including null, leaves it open.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

import com.lorlatra.commonlibrary.view.dialog.ShareLinkDialog

internal class ShareOtherChannelCallback(
    private val dialog: ShareLinkDialog,
) : Function1<String?, Unit> {
    override fun invoke(type: String?) {
        when {
            "wx" == type -> dialog.dismiss()
            "friend" == type -> dialog.dismiss()
        }
    }
}
