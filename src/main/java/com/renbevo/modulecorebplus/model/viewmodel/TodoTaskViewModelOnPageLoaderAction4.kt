package com.renbevo.modulecorebplus.model.viewmodel

/**
 * No-op completion for the clue list loaded with code "12".
 */
internal object TodoTaskViewModelOnPageLoaderAction4 : () -> Unit {
    override fun invoke() {}
}
