/*
 * Adapts a no-argument callback into a (String?) -> Unit success handler that passes the info
 * string to onSuccess, which ignores it.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

/**
 * 朋友圈分享成功的回调
 */
class MomentsShareSuccess(private val callback: () -> Unit) : (String?) -> Unit {

    override fun invoke(info: String?) {
        onSuccess(info)
    }

    private fun onSuccess(info: String?) {
        callback.invoke()
    }

}
