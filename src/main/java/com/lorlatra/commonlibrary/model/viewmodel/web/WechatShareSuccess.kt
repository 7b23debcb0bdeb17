/*
 * Adapts a no-argument callback into a (String?) -> Unit handler that routes through onSuccess,
 * which ignores info.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

/**
 * 微信分享成功的回调
 */
class WechatShareSuccess(private val callback: () -> Unit) : (String?) -> Unit {

    override fun invoke(info: String?) {
        onSuccess(info)
    }

    /**
     * 成功后的处理逻辑
     */
    private fun onSuccess(info: String?) {
        callback.invoke()
    }

}
