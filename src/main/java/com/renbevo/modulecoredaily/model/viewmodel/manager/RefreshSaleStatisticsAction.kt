/*
 * Moves the model's saleStatistics to the end of interfaceList by removing it and then adding it
 * again, then calls onDone. Unlike the key-customer step, this step does no emptiness check first.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

class RefreshSaleStatisticsAction(
        private val model: CaseDailySummarizeModel,
        private val onDone: () -> Unit
): () -> Unit {

    override fun invoke() {
        val result = model.saleStatistics
        model.interfaceList.remove(result)
        model.interfaceList.add(model.saleStatistics)

        onDone()
    }
}
