package com.renbevo.modulecoredaily.model.viewmodel.manager

/**
 * Loads the key customer list, handing callback on through RefreshKeyCustomerAction.
 */
class KeyCustomerLoadAction(private val model: CaseDailySummarizeModel, private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        model.loadKeyCustomerList(RefreshKeyCustomerAction(model, callback))
    }
}
