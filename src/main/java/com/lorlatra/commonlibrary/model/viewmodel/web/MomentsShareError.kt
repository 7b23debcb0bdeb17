/*
 * Adapts a no-argument callback into an error handler that takes a nullable Throwable and discards
 * it.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

/**
 * 分享到朋友圈的错误回调
 */
class MomentsShareError(private val callback: () -> Unit) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        // 发生错误时调用传入的回调函数
        callback.invoke()
    }

}
