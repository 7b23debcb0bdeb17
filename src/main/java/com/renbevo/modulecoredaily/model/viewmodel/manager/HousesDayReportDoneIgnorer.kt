/*
 * No-op completion callback, so the done signal is discarded.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object HousesDayReportDoneIgnorer : () -> Unit {
    override fun invoke() {}
}
