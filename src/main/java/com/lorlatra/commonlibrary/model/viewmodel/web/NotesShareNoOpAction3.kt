package com.lorlatra.commonlibrary.model.viewmodel.web

/**
 * Completion action for the "friend" promote report on notes; it does nothing.
 */
internal object NotesShareNoOpAction3 : Function0<Unit> {
    override fun invoke() {}
}
