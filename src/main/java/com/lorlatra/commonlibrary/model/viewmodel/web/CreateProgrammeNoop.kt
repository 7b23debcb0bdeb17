package com.lorlatra.commonlibrary.model.viewmodel.web

/** No-op callback for createProgramme. */
internal class CreateProgrammeNoop : () -> Unit {
    /**
     * Does nothing, so no extra step follows createProgramme completion.
     */
    override fun invoke() = Unit
}
