/*
 * Error callback for generating an access token by code, one lazily built shared instance that
 * ignores the throwable.
 */
package com.lorlatra.commonlibrary.model.viewmodel

internal class GenerateAccessTokenByCodeOnError : (Throwable?) -> Unit {
    companion object {
        val instance: GenerateAccessTokenByCodeOnError by lazy {
            GenerateAccessTokenByCodeOnError()
        }
    }
   override fun invoke(throwable: Throwable?){
    }

}
