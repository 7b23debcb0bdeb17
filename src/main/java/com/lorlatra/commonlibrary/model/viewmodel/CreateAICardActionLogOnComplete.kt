/*
 * Completion callback for creating an AI card action log, held as one lazily built instance;
 * invoke runs the empty onComplete.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class CreateAICardActionLogOnComplete : () -> Unit {
    companion object {
        val instance: CreateAICardActionLogOnComplete by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CreateAICardActionLogOnComplete()
        }
    }
   fun onComplete(){}

    override fun invoke() {
        onComplete()
    }

}
