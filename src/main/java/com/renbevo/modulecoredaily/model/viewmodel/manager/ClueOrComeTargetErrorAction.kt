/*
 * An error callback that ignores the Throwable but still decrements the shared counter, running
 * onDone once the counter reaches zero.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import java.util.concurrent.atomic.AtomicInteger

class ClueOrComeTargetErrorAction(private val counter: AtomicInteger, private val onDone: () -> Unit) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        counter.getAndDecrement()

        if (counter.get() == 0)
            onDone()
    }
}
