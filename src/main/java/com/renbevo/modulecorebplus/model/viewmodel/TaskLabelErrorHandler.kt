/*
 * Error handler that drops the error without logging it or changing any state.
 */
package com.renbevo.modulecorebplus.model.viewmodel

object TaskLabelErrorHandler : Function1<Throwable?, Unit> {

    override fun invoke(error: Throwable?) {
    }
}
