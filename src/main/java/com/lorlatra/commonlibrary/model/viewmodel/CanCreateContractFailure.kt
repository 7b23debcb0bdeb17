/*
 * Failure handler that tells no caller about the error and only logs the throwable, serialized to
 * JSON by GsonUtils, under tag BBB.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.json.GsonUtils

private object CanCreateContractFailure : (Throwable?) -> Unit {
    override fun invoke(err: Throwable?) {
        LogUtil.e("BBB","er"+ GsonUtils().toJson(err))
    }
}
