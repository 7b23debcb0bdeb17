/*
 * Error callback for creating an AI card action log, one lazily built shared instance that ignores
 * the throwable.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class CreateAICardActionLogOnError : (Throwable?) -> Unit {

    companion object {
        val instance: CreateAICardActionLogOnError by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CreateAICardActionLogOnError()
        }
    }

   override fun invoke(throwable: Throwable?){

    }
}
