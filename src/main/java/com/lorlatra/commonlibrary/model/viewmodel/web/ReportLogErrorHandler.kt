package com.lorlatra.commonlibrary.model.viewmodel.web

/** Error handler for reportLog — runs onFailure. */
internal class ReportLogErrorHandler(
    private val onFailure: () -> Unit,
) : (Throwable?) -> Unit {
    /**
     * Every failure, whatever the throwable, runs onFailure the same way.
     */
    override fun invoke(throwable: Throwable?) {
        onFailure()
    }
}
