package com.renbevo.module_base_component.commom.retrofit.cache

import android.content.Context

/**
 * One DiskLruCacheHelper for the process, made on first use from the application context.
 */
object DiskCacheCreateInstanceHelper {

    @Volatile
    private var instance: DiskLruCacheHelper? = null

    /**
     * The shared helper; null while there is no context to make it from.
     */
    @JvmStatic
    fun getInstance(context: Context?): DiskLruCacheHelper? {
        instance?.let { return it }
        val appContext = context?.applicationContext ?: context ?: return null
        return synchronized(this) {
            instance ?: DiskLruCacheHelper(appContext).also { instance = it }
        }
    }
}
