/*
 * Failure handler that first passes null to the callback, so the caller still receives an answer,
 * then logs the throwable as JSON under tag BBB.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.json.GsonUtils

private class HideOverdueCustomerBtnFailure(private val callback: (result: String?) -> Unit) : (Throwable?) -> Unit {
    override fun invoke(err: Throwable?) {
        callback.invoke(null)
        LogUtil.e("BBB","er"+ GsonUtils().toJson(err))
    }
}
