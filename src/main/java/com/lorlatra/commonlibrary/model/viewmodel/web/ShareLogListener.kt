package com.lorlatra.commonlibrary.model.viewmodel.web

import com.renbevo.module_base_component.utils.LogUtil
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Log-only share listener — each callback ignores its argument and logs a
 * constant tag + fixed message.
 */
class ShareLogListener internal constructor() : UMShareListener {
    /**
     * Each callback logs a distinct message, so the log line alone shows which share stage fired.
     */
    override fun onStart(share_media: SHARE_MEDIA) {
        LogUtil.e("BBB", "error1")
    }

    override fun onResult(share_media: SHARE_MEDIA) {
        LogUtil.e("BBB", "error2")
    }

    /**
     * The throwable's details are not logged.
     */
    override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
        LogUtil.e("BBB", "error")
    }

    override fun onCancel(share_media: SHARE_MEDIA) {
        LogUtil.e("BBB", "error3")
    }
}
