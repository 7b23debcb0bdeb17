/*
 * Error callback for one order-target request that counts it as finished by decrementing the
 * shared pending counter and firing onAllDone at zero.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import java.util.concurrent.atomic.AtomicInteger

class OrderTargetDataErrorHandler(
    private val pending: AtomicInteger,
    private val onAllDone: () -> Unit,
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        pending.getAndDecrement()
        if (pending.get() == 0) onAllDone()
    }
}
