/*
 * Completion callback for the authorization expiry check, one lazily built shared instance whose
 * invoke runs the empty onComplete.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class GetAuthorizationExpiresOnComplete : () -> Unit {
    companion object {
        val instance: GetAuthorizationExpiresOnComplete by lazy {
            GetAuthorizationExpiresOnComplete()
        }
    }
    fun onComplete(){}

    override fun invoke() {
        onComplete()
    }
}
