/*
 * Completion callback for the password check: one lazily built, shared instance whose invoke runs
 * the empty onComplete.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class CheckPasswordOnComplete : () -> Unit {
    companion object {
        val instance: CheckPasswordOnComplete by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CheckPasswordOnComplete()
        }
    }
    fun onComplete(){}

    override fun invoke() {
        onComplete()
    }
}
