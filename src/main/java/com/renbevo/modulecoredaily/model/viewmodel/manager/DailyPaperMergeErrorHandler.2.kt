package com.renbevo.modulecoredaily.model.viewmodel.manager

class DailyPaperMergeErrorHandler(private val callback: () -> Unit) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        // A failed merge load still continues the chain via callback.
        callback()
    }
}
