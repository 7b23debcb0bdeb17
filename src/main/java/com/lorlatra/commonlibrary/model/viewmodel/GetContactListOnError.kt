/*
 * Error callback for the contact list request, one lazily built shared instance that ignores the
 * throwable.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class GetContactListOnError : (Throwable?) -> Unit {
    companion object {
        val instance: GetContactListOnError by lazy {
            GetContactListOnError()
        }
    }

    override fun invoke(throwable: Throwable?) {
    }
}
