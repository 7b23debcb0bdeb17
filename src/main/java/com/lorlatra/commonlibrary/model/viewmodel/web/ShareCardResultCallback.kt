/*
 * Receives the home task label result and opens the share image dialog with the view model's share
 * image. It passes true when the daily share count converts to a number above zero, and false
 * otherwise; the caller's Int callback goes along unchanged.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

import com.lorlatra.commonlibrary.model.result.HomeTaskLabelResult
import com.renbevo.module_base_component.utils.StringUtls

internal class ShareCardResultCallback(
    private val model: WebLinkViewModel,
    private val callback: (Int) -> Unit,
) : Function1<HomeTaskLabelResult?, Unit> {
    override fun invoke(result: HomeTaskLabelResult?) {
        // A null result passes null to stringToInt, so which branch runs depends on what that
        // method returns for null.
        if (StringUtls.stringToInt(result?.dailyShareCount) > 0) {
            model.showShareImageDialog(true, model.shareResult?.shareImg, callback)
        } else {
            model.showShareImageDialog(false, model.shareResult?.shareImg, callback)
        }
    }
}
