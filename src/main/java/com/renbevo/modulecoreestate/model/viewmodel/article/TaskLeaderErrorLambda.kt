/*
 * Accepts any throwable, including null, and ignores it.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

internal object TaskLeaderErrorLambda : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {}
}
