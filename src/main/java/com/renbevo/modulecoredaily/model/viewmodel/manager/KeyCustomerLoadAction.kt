package com.renbevo.modulecoredaily.model.viewmodel.manager

/**
 * Loads the key customer list, handing callback on through KeyCustomerLoadCallback.
 */
class KeyCustomerLoadAction(private val model: CaseDailySummarizeModel, private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        model.loadKeyCustomerList(KeyCustomerLoadCallback(model, callback))
    }
}
