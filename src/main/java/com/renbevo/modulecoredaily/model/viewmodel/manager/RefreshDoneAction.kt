/*
 * A completion callback that forwards each invoke straight to the wrapped onDone action.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

class RefreshDoneAction(private val onDone: () -> Unit) : () -> Unit {

    override fun invoke() {
        onDone()
    }
}
