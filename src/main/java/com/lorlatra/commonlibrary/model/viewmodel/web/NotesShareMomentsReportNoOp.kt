package com.lorlatra.commonlibrary.model.viewmodel.web

/**
 * Completion action for the "friend" promote report on notes; it does nothing.
 */
internal object NotesShareMomentsReportNoOp : Function0<Unit> {
    override fun invoke() {}
}
