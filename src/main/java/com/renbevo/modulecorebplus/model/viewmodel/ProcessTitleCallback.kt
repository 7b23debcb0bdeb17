/*
 * Forwards the process task label result unchanged to the wrapped callback, including a null
 * result.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.renbevo.modulecorebplus.model.result.ProcessTaskLabelResult

/**
 * 获取流程标题的回调
 */

class ProcessTitleCallback(
    private val callback: (ProcessTaskLabelResult?) -> Unit
) : Function1<ProcessTaskLabelResult?, Unit> {

    override fun invoke(result: ProcessTaskLabelResult?) {
        callback(result)
    }
}
