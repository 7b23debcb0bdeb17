/*
 * Callback that does nothing, for calls that require a completion action.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

object NoOpCallback : () -> Unit {

    override fun invoke() {
    }
}
