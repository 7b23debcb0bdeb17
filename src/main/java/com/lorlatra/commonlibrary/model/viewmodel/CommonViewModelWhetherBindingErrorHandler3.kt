/*
 * Maps every binding-check failure, whatever the throwable, to false for the callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class CommonViewModelWhetherBindingErrorHandler3 (
    private val callback: (result: Boolean) -> Unit,
) : Function1<Throwable?, Unit> {
    override fun invoke(it: Throwable?) {
        callback(false)
    }
}
