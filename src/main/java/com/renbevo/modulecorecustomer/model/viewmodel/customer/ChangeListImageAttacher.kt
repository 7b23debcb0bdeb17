/*
 * Wraps a WeChat-number result so that a URL callback replaces its chosen image. Each call builds
 * a new ImageItem that carries only the given URL.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputWeChatNumResult

internal class ChangeListImageAttacher(
    private val result: DEditInputWeChatNumResult,
) : Function1<String?, Unit> {

    internal fun attachImage(url: String?) {
        // A fresh item is made on every call, and a null url is stored as it is.
        result.chooseChild = ImageItem().apply {
            this.url = url
        }
    }

    override fun invoke(url: String?) = attachImage(url)
}
