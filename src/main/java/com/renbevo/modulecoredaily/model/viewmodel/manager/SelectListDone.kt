package com.renbevo.modulecoredaily.model.viewmodel.manager

/** No-op completion callback for the read record list request. */
internal object SelectListDone : () -> Unit {
    /**
     * Empty body: finishing the request triggers no further work here.
     */
    override fun invoke() {}
}
