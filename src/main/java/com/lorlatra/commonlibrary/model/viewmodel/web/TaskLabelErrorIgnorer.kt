package com.lorlatra.commonlibrary.model.viewmodel.web

/** Best-effort — failures are ignored. */
internal class TaskLabelErrorIgnorer : (Throwable?) -> Unit {
    /**
     * Returns Unit without logging, so failures leave no trace here.
     */
    override fun invoke(throwable: Throwable?) = Unit
}
