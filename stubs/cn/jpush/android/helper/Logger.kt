// Stand-in for the JPush Android client (cn.jpush.android.helper.Logger), written for this
// project: logs through android.util.Log.
package cn.jpush.android.helper

import android.util.Log

object Logger {
    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        Log.i(tag, msg ?: "")
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        Log.w(tag, msg ?: "")
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "")
    }
}
