package com.lorlatra.commonlibrary.model.viewmodel.web

/**
 * Completion action for the "wx" promote report on notes; it does nothing.
 */
internal object NotesShareWeChatReportNoOp : Function0<Unit> {
    override fun invoke() {}
}
