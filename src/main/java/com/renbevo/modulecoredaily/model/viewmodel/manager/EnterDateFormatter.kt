/*
 * Passes the result's enterDate, formatted by DateUtils as yyyy-MM-dd, to callback. A null result
 * still calls it, with a null date.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.lorlatra.commonlibrary.model.result.HousesDetailsResult
import com.renbevo.module_base_component.utils.DateUtils

internal class EnterDateFormatter(
    private val callback: (String) -> Unit,
) : (HousesDetailsResult?) -> Unit {
    override fun invoke(result: HousesDetailsResult?) {
        callback(DateUtils.formatTime("yyyy-MM-dd", result?.enterDate))
    }
}
