package com.lorlatra.commonlibrary.model.viewmodel.web

/** No-op callback for getTaskLabel. */
internal class TaskLabelNoop : () -> Unit {
    /**
     * Does nothing, so no extra step follows getTaskLabel completion.
     */
    override fun invoke() = Unit
}
