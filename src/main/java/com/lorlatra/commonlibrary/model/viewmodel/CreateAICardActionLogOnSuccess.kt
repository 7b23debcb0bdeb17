/*
 * Success callback for creating an AI card action log: one lazily built, shared instance whose
 * onSuccess receives the message and ignores it.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class CreateAICardActionLogOnSuccess : (String?) -> Unit {
    companion object {
        val instance: CreateAICardActionLogOnSuccess by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { CreateAICardActionLogOnSuccess() }
    }
   fun onSuccess(msg: String?){

    }

    override fun invoke(msg: String?) {
        onSuccess(msg)
    }

}
