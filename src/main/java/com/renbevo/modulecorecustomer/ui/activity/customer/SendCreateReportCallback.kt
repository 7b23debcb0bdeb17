/*
 * A shared callback that does nothing, for places that need a () -> Unit.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

object SendCreateReportCallback : () -> Unit {
    override fun invoke() {}
}
