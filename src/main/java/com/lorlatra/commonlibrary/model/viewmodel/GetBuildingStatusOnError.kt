/*
 * Error callback for the building status request: one lazily built, shared instance that logs the
 * throwable after serializing it to JSON through a new GsonUtils each call.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.json.GsonUtils

internal class GetBuildingStatusOnError : (Throwable?) -> Unit {
    companion object {
        val instance: GetBuildingStatusOnError by lazy {
            GetBuildingStatusOnError()
        }
    }
    override fun invoke(throwable: Throwable?){
        LogUtil.e("BBB", "getBuildingStatus" + GsonUtils().toJson(throwable))
    }

}
