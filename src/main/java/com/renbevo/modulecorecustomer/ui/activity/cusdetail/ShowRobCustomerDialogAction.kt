/*
 * Callable object whose invoke body is empty.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

object ShowRobCustomerDialogAction : (() -> Unit) {

    override fun invoke() {
    }
}
