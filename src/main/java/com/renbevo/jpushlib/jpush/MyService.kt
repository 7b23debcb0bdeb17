/*
 * A started Service that only logs a warning when it starts and when it is destroyed. It returns
 * null from onBind, so it cannot be bound, and otherwise keeps the default Service behavior.
 */
package com.renbevo.jpushlib.jpush

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.renbevo.module_base_component.utils.LogUtil

class MyService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        LogUtil.w("123", "-----服务关闭-----")

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.w("123", "-----服务开启-----")

        return super.onStartCommand(intent, flags, startId)
    }
}
