/*
 * Step in the daily-data chain: loads key customers, then continues with GetDailyDataAfterKey,
 * which carries onDone.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

internal class GetDailyDataKeyStep(
    private val model: CaseDailyModel,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        model.loadKeyCustomers(GetDailyDataAfterKey(model, onDone))
    }
}
