// Stand-in for the JPush Android client (cn.jpush.android.service.JCommonService), written for this
// project: the service the app subclasses for the push SDK. Without the SDK there is nothing to
// bind to, so it offers no binder.
package cn.jpush.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
