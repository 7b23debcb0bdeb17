/*
 * Forwards a task label result to the wrapped callback without change, including null.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.HomeTaskLabelResult

/**
 * 获取任务标签成功回调
 */

class TaskLabelCallback(
    private val callback: (HomeTaskLabelResult?) -> Unit
) : Function1<HomeTaskLabelResult?, Unit> {

    override fun invoke(result: HomeTaskLabelResult?) {
        callback(result)
    }
}
