// Stand-in for the JPush Android client (cn.jpush.android.api.JPushInterface), written for this
// project. There is no push service on this host: init() registers nothing, so the device never
// gets a registration id and getRegistrationID() answers "" (as the SDK does before registering).
package cn.jpush.android.api

import android.content.Context
import android.util.Log

object JPushInterface {

    private var debugMode = false

    @JvmStatic
    fun setDebugMode(debug: Boolean) {
        debugMode = debug
    }

    @JvmStatic
    fun init(context: Context?) {
        if (debugMode) Log.d("JPush", "push service not available; nothing registered")
    }

    @JvmStatic
    fun getRegistrationID(context: Context?): String = ""
}
