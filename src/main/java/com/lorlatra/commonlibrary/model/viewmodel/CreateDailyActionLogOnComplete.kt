/*
 * Completion callback for creating a daily action log, held as one lazily built instance; invoke
 * runs the empty onComplete.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class CreateDailyActionLogOnComplete : () -> Unit {
    companion object {
        val instance: CreateDailyActionLogOnComplete by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CreateDailyActionLogOnComplete()
        }
    }
   fun onComplete(){}

    override fun invoke() {
        onComplete()
    }

}
