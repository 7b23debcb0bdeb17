package com.lorlatra.commonlibrary.model.viewmodel.web

/** No-op callback for reportLog. */
internal class ReportLogNoop : () -> Unit {
    /**
     * Does nothing, so no extra step follows reportLog completion.
     */
    override fun invoke() = Unit
}
