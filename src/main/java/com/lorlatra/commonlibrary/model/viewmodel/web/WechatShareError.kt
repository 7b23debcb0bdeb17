/*
 * Turns a no-argument callback into a (Throwable?) -> Unit handler that ignores the throwable,
 * whether null or not.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

/**
 * 微信分享错误回调
 */
class WechatShareError(private val callback: () -> Unit) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        callback.invoke()
    }

}
