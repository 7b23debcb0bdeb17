/*
 * Formats the result's enterDate with pattern "yyyy-MM-dd" through DateUtils.formatTime and
 * forwards that String; a null result passes a null enterDate to formatTime.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.HousesDetailsResult
import com.renbevo.module_base_component.utils.DateUtils

internal class EnterDateCallback(
    private val callback: (String?) -> Unit
) : (HousesDetailsResult?) -> Unit {

    override fun invoke(result: HousesDetailsResult?) {
        onResult(result)
    }

    fun onResult(result: HousesDetailsResult?) {
        callback.invoke(DateUtils.formatTime("yyyy-MM-dd", result?.enterDate))
    }

}
