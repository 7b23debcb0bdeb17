/*
 * Completion callback for generating an access token by code; lazy's default mode gives one
 * synchronized shared instance.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class GenerateAccessTokenByCodeOnComplete : () -> Unit {
    companion object {
        val instance: GenerateAccessTokenByCodeOnComplete by lazy {
            GenerateAccessTokenByCodeOnComplete()
        }
    }
    fun onComplete(){}

    override fun invoke() {
        onComplete()
    }
}
