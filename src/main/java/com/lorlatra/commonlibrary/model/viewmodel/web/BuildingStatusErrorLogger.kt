/*
 * Failure callback that writes a log entry instead of passing the error on to a caller.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.json.GsonUtils

/** Logs building status request failures. */
internal class BuildingStatusErrorLogger : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        // The throwable, possibly null, is serialized to JSON and appended with no separator.
        LogUtil.e("BBB", "getBuildingStatus" + GsonUtils().toJson(throwable))
    }
}
