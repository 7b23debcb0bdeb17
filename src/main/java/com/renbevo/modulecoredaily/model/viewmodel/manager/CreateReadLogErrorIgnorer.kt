/*
 * A callback that takes a nullable Throwable, discards it and does nothing.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object CreateReadLogErrorIgnorer : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
    }
}
