/*
 * Wraps the activity's handleStandGroup as a function value, forwarding each StandGroupResult to
 * it unchanged.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult

internal class StandGroupCallback(
    private val activity: NewDtCustomerListActivity
) : (StandGroupResult) -> Unit {

    override fun invoke(it: StandGroupResult) {
        activity.handleStandGroup(it)
    }
}
