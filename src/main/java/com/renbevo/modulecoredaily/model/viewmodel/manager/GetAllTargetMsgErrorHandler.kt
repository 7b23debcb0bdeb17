/*
 * On failure, decrements the shared pending-request counter without recording data, and runs
 * onDone once it reaches zero.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import java.util.concurrent.atomic.AtomicInteger

internal class GetAllTargetMsgErrorHandler(
    private val counter: AtomicInteger,
    private val onDone: () -> Unit,
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        counter.getAndDecrement()
        if (counter.get() == 0) {
            onDone()
        }
    }
}
