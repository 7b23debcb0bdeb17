/*
 * A refresh step that moves keyCustomer to the end of interfaceList, by removing it and adding it
 * again, but only when its keyCustomerList is non-empty. Then, if targetData.hasShow is set, it
 * loads targets and passes onDone through RefreshDoneAction; otherwise it calls onDone directly.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

class RefreshKeyCustomerAction(
        private val model: CaseDailySummarizeModel,
        private val onDone: () -> Unit
) : () -> Unit {

    override fun invoke() {
        if (model.keyCustomer.keyCustomerList.size > 0) {
            val result = model.keyCustomer
            model.interfaceList.remove(result)
            model.interfaceList.add(model.keyCustomer)
        }

        if (model.targetData.hasShow)
            model.loadTargets(RefreshDoneAction(onDone))
        else
            onDone()
    }
}
