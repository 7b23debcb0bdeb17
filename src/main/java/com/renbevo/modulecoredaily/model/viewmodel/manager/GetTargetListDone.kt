/*
 * Completion callback that forwards each invocation straight to the wrapped onDone function.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

class GetTargetListDone(
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDone()
    }
}
