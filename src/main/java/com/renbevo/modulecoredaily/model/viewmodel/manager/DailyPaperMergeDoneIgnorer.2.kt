package com.renbevo.modulecoredaily.model.viewmodel.manager

object DailyPaperMergeDoneIgnorer : () -> Unit {
    /**
     * Nothing runs on completion; only the error path calls callback.
     */
    override fun invoke() {}
}
