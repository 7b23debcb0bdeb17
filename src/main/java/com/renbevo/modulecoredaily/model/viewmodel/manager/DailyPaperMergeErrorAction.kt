/*
 * An error callback that ignores the Throwable and runs the supplied onDone action.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

class DailyPaperMergeErrorAction(private val onDone: () -> Unit) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        onDone()
    }
}
