/*
 * Retrofit declaration of the token refresh request, returning the raw response body for the
 * caller to parse.
 */
package com.renbevo.module_base_component.commom.retrofit

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ApiStores {
    /**
     * The path starts with a slash, so Retrofit resolves it against the host alone and drops any
     * path in the base URL.
     */
    @Headers("Content-Type: application/json")
    @POST("/dt-sc-oauth2/oauth/token")
    fun refreshToken(
        @QueryMap map: Map<String,String>,
        @Body map2: Map<String,String>
    ): Call<ResponseBody>
}
