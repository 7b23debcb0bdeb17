package com.lorlatra.commonlibrary.model.viewmodel.web

/** Failure handler for createProgramme — also runs onDone. */
internal class CreateProgrammeErrorHandler(
    private val onDone: () -> Unit,
) : (Throwable?) -> Unit {
    /**
     * The throwable is ignored; onDone runs exactly as on success.
     */
    override fun invoke(throwable: Throwable?) {
        onDone()
    }
}
