/*
 * Completion callback for the contact list request, one lazily built shared instance running the
 * empty onComplete.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class GetContactListOnComplete : () -> Unit {
    companion object {
        val instance: GetContactListOnComplete by lazy {
            GetContactListOnComplete()
        }
    }

    fun onComplete(){}

    override fun invoke() {
        onComplete()
    }
}
