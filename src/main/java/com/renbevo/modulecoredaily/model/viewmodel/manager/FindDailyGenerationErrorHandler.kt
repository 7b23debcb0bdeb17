/*
 * Error callback that ignores the throwable and runs the supplied onError action.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

internal class FindDailyGenerationErrorHandler(
    private val onError: () -> Unit,
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        onError()
    }
}
