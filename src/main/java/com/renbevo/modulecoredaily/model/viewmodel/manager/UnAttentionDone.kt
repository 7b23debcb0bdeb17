package com.renbevo.modulecoredaily.model.viewmodel.manager

/** No-op completion callback for the unAttention request. */
internal object UnAttentionDone : () -> Unit {
    /**
     * Empty body: finishing the unAttention request triggers no further work here.
     */
    override fun invoke() {}
}
