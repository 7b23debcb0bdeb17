/*
 * A callback that takes a nullable String result and discards it unused.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

object CreateReadLogValueIgnorer : (String?) -> Unit {

    override fun invoke(result: String?) {
    }
}
