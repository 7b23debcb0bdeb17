/*
 * Callback that does nothing when invoked, for callers that need a completion action.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

internal class OpenRecordPageNoop : () -> Unit {
    override fun invoke() = Unit
}
