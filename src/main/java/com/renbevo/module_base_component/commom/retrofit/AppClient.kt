/*
 * Builds one shared Retrofit instance lazily and returns it. The first call fixes the OkHttp
 * client, its interceptor chain, the timeouts, the converters and the base URL, and later calls
 * return that same object.
 */
package com.renbevo.module_base_component.commom.retrofit

import com.renbevo.module_base_component.commom.net.OkHttpClientManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

object AppClient {
    /**
     * A count of seconds, applied to the connect, write and read timeouts alike.
     */
    private val DEFAULT_TIMEOUT = 60
    private var mRetrofit: Retrofit? = null

    var BASE_SERVER_URL = ""

    /**
     * Exposed as a static field for Java callers. It must hold a full URL before the first
     * retrofit() call, because it is read only once and later changes do not reach the cached
     * instance.
     */
    @JvmField
    var BASE_SERVER_URL_DT = ""
    const val BASE_URL_DT = "dt"
    fun retrofit(): Retrofit? {
        if (mRetrofit == null) {
            val loggingInterceptor = okhttp3.logging.HttpLoggingInterceptor()
            loggingInterceptor.level = okhttp3.logging.HttpLoggingInterceptor.Level.BODY
            // Application interceptors run in the order they are added, so the body logger runs
            // last and sees each request after the four before it have changed it.
            val httpClient = OkHttpClient.Builder()
                    .addInterceptor(com.renbevo.module_base_component.commom.retrofit.interceptor.BaseUrlInterceptor()) //设置baseurl
                    .addInterceptor(com.renbevo.module_base_component.commom.retrofit.interceptor.CacheControlInterceptor()) //设置缓存
                    .addInterceptor(com.renbevo.module_base_component.commom.retrofit.interceptor.HeaderInterceptor()) //设置header
                    .addInterceptor(com.renbevo.module_base_component.commom.retrofit.interceptor.TokenInterceptor()) //token拦截
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS) //连接超时
                    .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS) //写超时（设置上传的超时时间）
                    .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS) //读取超时
                    .retryOnConnectionFailure(true) //失败重连
                    .sslSocketFactory(OkHttpClientManager.createSSLSocketFactory())
                    .build()
            val builder = Retrofit.Builder().client(httpClient)
            builder.baseUrl(BASE_SERVER_URL_DT)
            // Scalars must come before Gson, because Retrofit uses the first converter that
            // accepts a type and Gson accepts every type, so String bodies would otherwise go
            // through Gson.
            mRetrofit = builder
                    .addConverterFactory(ScalarsConverterFactory.create()) //解析string
                    .addConverterFactory(GsonConverterFactory.create()) //使用gson解析
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
        }
        return mRetrofit
    }
}
