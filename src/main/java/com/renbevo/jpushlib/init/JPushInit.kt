/*
 * Turns off JPush debug mode, initializes JPush with the given context, then logs the device's
 * current registration ID as a warning.
 */
package com.renbevo.jpushlib.init

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.renbevo.module_base_component.utils.LogUtil

object JPushInit {
    fun init(applicationContext: Context) {
        //jiguang
        JPushInterface.setDebugMode(false)
        JPushInterface.init(applicationContext)
        LogUtil.w("111", "jiguang111-" + JPushInterface.getRegistrationID(applicationContext))

    }

}
