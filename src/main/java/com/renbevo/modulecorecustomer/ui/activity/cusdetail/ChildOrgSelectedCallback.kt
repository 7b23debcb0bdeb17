/*
 * Runs when a child org is picked. It asks commonViewModel to join the customer to that org's
 * building, and passes the child to CustomerListPreparedCallback, which opens the status dialog.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import com.renbevo.modulecorebplus.model.result.QryOrgResult

internal class ChildOrgSelectedCallback(private val activity: CustomerDetailsActivity) : (Int, QryOrgResult) -> Unit {
    override fun invoke(
        type: Int,
        child: QryOrgResult
    ) {
        this.activity.viewModel?.commonViewModel?.joinOtherBuilding(
            this.activity.viewModel!!.historyInfoId, child.buildingId, this.activity.viewModel?.customerId,
            this.activity.viewModel?.userCustomerId,
            CustomerListPreparedCallback(activity, child)
        )
    }
}
