package com.lorlatra.commonlibrary.model.viewmodel.web

import com.lorlatra.commonlibrary.model.result.HomeTaskLabelResult

/** Forwards the task label result to the supplied callback. */
internal class TaskLabelCallback(
    private val callback: (HomeTaskLabelResult?) -> Unit,
) : (HomeTaskLabelResult?) -> Unit {
    /**
     * Null results are forwarded as-is, so callback must accept null.
     */
    override fun invoke(result: HomeTaskLabelResult?) {
        callback(result)
    }
}
