/*
 * Error callback that adds no data and decrements the shared pending-request counter, running
 * onDone once the count reaches zero.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import java.util.concurrent.atomic.AtomicInteger

internal class ClueOrComeTargetErrorHandler(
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
