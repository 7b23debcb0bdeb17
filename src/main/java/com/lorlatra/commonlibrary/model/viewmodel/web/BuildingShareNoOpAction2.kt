package com.lorlatra.commonlibrary.model.viewmodel.web

/**
 * Completion action for the "friend" building report; it does nothing.
 */
internal object BuildingShareNoOpAction2 : Function0<Unit> {
    override fun invoke() {}
}
