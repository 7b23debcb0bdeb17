/*
 * Error callback for creating a daily action log, one lazily built shared instance that ignores
 * the throwable.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class CreateDailyActionLogOnError : (Throwable?) -> Unit {
    companion object {
        val instance: CreateDailyActionLogOnError by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CreateDailyActionLogOnError()
        }
    }
   override fun invoke(throwable: Throwable?){

    }

}
