/*
 * Receives share lifecycle callbacks from the share SDK and only logs each one, so no share
 * outcome changes app state.
 */
package com.renbevo.modulecoreestate.model.viewmodel.sweepstakes

import com.renbevo.module_base_component.utils.LogUtil
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareListener : UMShareListener {
    override fun onStart(share_media: SHARE_MEDIA) {
        LogUtil.e("BBB", "onStart")
    }

    override fun onResult(share_media: SHARE_MEDIA) {
        LogUtil.e("BBB", "onResult")
    }

    override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
        // Only the throwable's message is logged; the stack trace and the target platform are
        // dropped.
        LogUtil.e("BBB", "throwable=${throwable.message}")
    }

    override fun onCancel(share_media: SHARE_MEDIA) {
        LogUtil.e("BBB", "onCancel")
    }

}
