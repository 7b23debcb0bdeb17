/*
 * Swallows every personal info request error; nothing is logged or reported.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal object PersonInfoErrorIgnorer : Function1<Throwable?, Unit> {
    override fun invoke(it: Throwable?) { }
}
