/*
 * A singleton callback that accepts a nullable Throwable and ignores it.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object BplusWorkViewModelPostDTMyData6 : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?): Unit {
    }
}
