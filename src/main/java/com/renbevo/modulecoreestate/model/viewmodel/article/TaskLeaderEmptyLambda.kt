/*
 * Does nothing when called; an empty no-argument callback.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

internal object TaskLeaderEmptyLambda : () -> Unit {
    override fun invoke() {}
}
