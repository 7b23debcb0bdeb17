/*
 * Completion handler that takes no arguments and does nothing when invoked.
 */
package com.lorlatra.commonlibrary.model.viewmodel

private object SalesDataSummaryDone : () -> Unit {
    override fun invoke() {
    }
}
