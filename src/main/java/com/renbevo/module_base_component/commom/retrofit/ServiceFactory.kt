package com.renbevo.module_base_component.commom.retrofit

/**
 * Creates service proxies from AppClient's shared Retrofit, throwing if it is null.
 */
object ServiceFactory {
    fun <T> createRetrofitService(clazz: Class<T>): T {
        return AppClient.retrofit()!!.create(clazz)
    }
}
