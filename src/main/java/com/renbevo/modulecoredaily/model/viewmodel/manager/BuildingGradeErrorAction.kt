/*
 * An error callback that ignores the Throwable, null or not, and runs the supplied onDone action.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

class BuildingGradeErrorAction(private val onDone: () -> Unit) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        onDone()
    }
}
