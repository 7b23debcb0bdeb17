package com.renbevo.module_base_component.commom.retrofit.interceptor

import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.NetWorkUtils
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Without a network, asks only the HTTP cache; with one, lets answers be cached but always asks the server.
 */
class CacheControlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!NetWorkUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        return chain.proceed(request)
    }
}
