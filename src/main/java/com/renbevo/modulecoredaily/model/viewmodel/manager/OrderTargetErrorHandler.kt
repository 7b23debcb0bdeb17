/*
 * On a failed load, decrements the shared counter and runs callback once it reaches zero, the same
 * way OrderTargetHandler does.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import java.util.concurrent.atomic.AtomicInteger

class OrderTargetErrorHandler(private val counter: AtomicInteger, private val callback: () -> Unit) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        counter.getAndDecrement()
        if (counter.get() == 0) {
            callback()
        }
    }
}
