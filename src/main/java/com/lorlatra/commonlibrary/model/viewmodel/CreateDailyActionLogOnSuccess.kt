/*
 * Success callback for creating a daily action log: one lazily built, shared instance whose
 * onSuccess receives the message, null or not, and ignores it.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class CreateDailyActionLogOnSuccess : (String?) -> Unit {
    companion object {
        val instance: CreateDailyActionLogOnSuccess by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CreateDailyActionLogOnSuccess()
        }
    }
   fun onSuccess(msg: String?){

    }

    override fun invoke(msg: String?) {
        onSuccess(msg)
    }

}
