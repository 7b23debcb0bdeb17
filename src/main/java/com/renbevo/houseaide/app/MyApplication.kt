package com.renbevo.houseaide.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lorlatra.commonlibrary.common.ClibApplication
import com.renbevo.jpushlib.init.JPushInit
import com.renbevo.module_base_component.BaseApplication

/**
 * The app's Application (named in the manifest). ClibApplication sets up the urls, Douyin and the
 * report tool; this class adds what ClibApplication leaves to the app: UMeng (initeUM) and JPush
 * (initJpush), and tells one listener whether the app is in the foreground.
 */
class MyApplication : ClibApplication() {

    /**
     * Activities between onStart and onStop. Above zero the app is in the foreground.
     */
    private var startedActivities = 0

    private var appStateListener: ((Boolean) -> Unit)? = null

    override fun onCreate() {
        super.onCreate()
        // initeUM reads the environment that ClibApplication.onCreate has just set up.
        initeUM()
        initJpush()
        registerActivityLifecycleCallbacks(AppStateCallbacks())
    }

    override fun initJpush() {
        JPushInit.init(applicationContext)
    }

    /**
     * Keeps one listener; a later call replaces it. It is told true at once when the app is already
     * in the foreground, then true each time the app comes back to the foreground and false each time
     * it goes to the background.
     */
    fun setAppStateListener(listener: (Boolean) -> Unit) {
        appStateListener = listener
        if (startedActivities > 0) {
            listener(true)
        }
    }

    private inner class AppStateCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            startedActivities++
            if (startedActivities == 1) {
                appStateListener?.invoke(true)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivities--
            if (startedActivities == 0) {
                appStateListener?.invoke(false)
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        /**
         * The running MyApplication, or null before onCreate (BaseApplication sets the instance).
         */
        @JvmStatic
        fun getInstance(): MyApplication? {
            return BaseApplication.getInstance() as MyApplication?
        }
    }
}
