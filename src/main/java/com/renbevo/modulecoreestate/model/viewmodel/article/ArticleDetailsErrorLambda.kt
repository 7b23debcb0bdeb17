/*
 * Accepts any throwable, including null, and discards it without taking action.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

internal object ArticleDetailsErrorLambda : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {}
}
