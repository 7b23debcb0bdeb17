/*
 * Action that, when invoked, opens the visit confirmation dialog on the activity.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

internal class ShowVisitConfirmAction(private val activity: CustomerDetailsActivity) : () -> Unit {
    override fun invoke() {
        activity.showVisitConfirmDialog()
    }
}
