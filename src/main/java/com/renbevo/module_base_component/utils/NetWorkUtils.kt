package com.renbevo.module_base_component.utils

import android.content.Context
import android.net.ConnectivityManager

object NetWorkUtils {
    /**
     * Whether the device has a connected network; false without a Context.
     */
    @JvmStatic
    fun isNetWorkConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
