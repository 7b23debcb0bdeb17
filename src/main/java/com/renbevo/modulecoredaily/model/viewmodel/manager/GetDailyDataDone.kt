/*
 * Wrapper callback that only forwards its invocation to the given onDone action.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

internal class GetDailyDataDone(
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDone()
    }
}
