package com.lorlatra.commonlibrary.model.viewmodel.web

/**
 * Success handler for createProgramme — runs onDone regardless of response body.
 */
internal class CreateProgrammeHandler(
    private val onDone: () -> Unit,
) : (String?) -> Unit {
    /**
     * Pairs with CreateProgrammeErrorHandler; both run onDone, whatever the outcome.
     */
    override fun invoke(result: String?) {
        onDone()
    }
}
