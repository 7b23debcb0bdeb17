/*
 * Passes a MonitorCheckResult to the callback unchanged, null included. Invoking the object and
 * calling handleMonitorCase behave the same.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lorlatra.commonlibrary.model.result.MonitorCheckResult

internal class MonitorCaseHandler(
    private val callback: (result: MonitorCheckResult?) -> Unit
) : (MonitorCheckResult?) -> Unit {
    override fun invoke(result: MonitorCheckResult?) {
        handleMonitorCase(result)
    }

    fun handleMonitorCase(result: MonitorCheckResult?) {
        callback(result)
    };
}
