/*
 * Error callback for the counselor id list request, one lazily built shared instance that ignores
 * the throwable.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class GetCounselorIdListOnError : (Throwable?) -> Unit {
    companion object {
        val instance: GetCounselorIdListOnError by lazy {
            GetCounselorIdListOnError()
        }
    }

    override fun invoke(throwable: Throwable?) {
    }
}
