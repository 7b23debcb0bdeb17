/*
 * When a String id arrives, posts an aggregation-criteria request whose result is handled by a
 * StandingBookCriteriaHandler holding that id, the stand results and the callback.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult

internal class StandingBookIdHandler(
    private val model: NewDtCustomerListModel,
    private val standResult: StandGroupResult, private val callback: () -> Unit
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        model.postSelectAggregationCriteria(StandingBookCriteriaHandler(model, p1, standResult, callback))
    }
}
