/*
 * Formats a house detail's enterDate as yyyy-MM-dd through DateUtils.formatTime and passes that
 * result to callback; a null result hands formatTime a null date.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.lorlatra.commonlibrary.model.result.HousesDetailsResult
import com.renbevo.module_base_component.utils.DateUtils

class EnterDateHandler(private val callback: (String?) -> Unit) : (HousesDetailsResult?) -> Unit {
    override fun invoke(it: HousesDetailsResult?) {
        callback(DateUtils.formatTime("yyyy-MM-dd", it?.enterDate))
    }
}
