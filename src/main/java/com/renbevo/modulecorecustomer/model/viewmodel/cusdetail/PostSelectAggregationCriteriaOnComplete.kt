/*
 * A completion callback that has an empty body and no effect.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

internal object PostSelectAggregationCriteriaOnComplete : () -> Unit {
    override fun invoke() {
    }
}
