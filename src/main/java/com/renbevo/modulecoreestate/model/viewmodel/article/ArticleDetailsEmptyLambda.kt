/*
 * Does nothing when called, filling any slot that needs a no-argument callback.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

internal object ArticleDetailsEmptyLambda : () -> Unit {
    override fun invoke() {}
}
