package com.renbevo.modulecoredaily.model.viewmodel.manager

/**
 * Last step of the chain. Key customers are added only when the list is non-empty, then the chain
 * finishes.
 */
internal class GetDailyDataAfterKey(
    private val model: CaseDailyModel,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (model.keyCustomer.keyCustomerList.size > 0) {
            model.dailyList.add(model.keyCustomer)
        }
        // Target messages are only loaded when the target section is shown.
        if (model.targetData.hasShow) {
            model.loadTargetList(GetDailyDataDone(onDone))
        } else {
            onDone()
        }
    }
}
