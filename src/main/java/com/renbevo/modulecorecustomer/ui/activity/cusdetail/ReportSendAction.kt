/*
 * A single shared instance, usable wherever a () -> Unit callback is expected.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

internal object ReportSendAction : () -> Unit {
    // Intentionally does nothing.
    override fun invoke() {
    }
}
