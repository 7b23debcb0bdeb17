package com.renbevo.modulecoredaily.model.viewmodel.manager

/** No-op completion callback for the selectTips request. */
internal object SelectTipsDone : () -> Unit {
    /**
     * Empty body: finishing the selectTips request triggers no further work here.
     */
    override fun invoke() {}
}
