/*
 * Adapts a no-argument callback into a handler that takes a Throwable.
 */
package com.renbevo.modulecorebplus.model.viewmodel

/**
 * 组织日报合并失败回调
 */
class OrgDailyPaperMergeErrorCallback(
    private val callback: () -> Unit
) : Function1<Throwable?, Unit> {

    override fun invoke(error: Throwable?) {
        // The error is dropped, so the callback runs the same way for any failure, null included.
        callback()
    }
}
