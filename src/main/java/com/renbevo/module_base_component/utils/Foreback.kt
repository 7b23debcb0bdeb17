/*
 * Tracks whether any of the application's activities is visible by counting onActivityStarted and
 * onActivityStopped calls from one lifecycle callback, which init registers. Going from zero to
 * one started activity reports foreground, and a stop that leaves zero reports background. Each
 * report goes to every registered listener, along with the activity involved. Nothing is reported
 * until init runs. A later init with another application moves the callback there and resets the
 * count. Because listeners sit in a copy-on-write list, one may unregister while a notification is
 * running.
 */
package com.renbevo.module_base_component.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 应用前后台切换监听：counts started activities; the first start tells the listeners the app came
 * to the foreground, the last stop that it went to the background.
 */
object Foreback {

    interface Listener {
        fun onApplicationEnterForeground(activity: Activity)
        fun onApplicationEnterBackground(activity: Activity)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()
    /**
     * Counts started activities, for example: A starts (1), B starts over it (2), A stops (1). No
     * event fires there, since only 0 to 1 and the drop to 0 are reported.
     */
    private var startedCount = 0
    private var application: Application? = null

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            startedCount++
            if (startedCount == 1) {
                listeners.forEach { it.onApplicationEnterForeground(activity) }
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // The guard keeps the count from going negative when a stop arrives at 0. Such a stop
            // still reports background again.
            if (startedCount > 0) startedCount--
            if (startedCount == 0) {
                listeners.forEach { it.onApplicationEnterBackground(activity) }
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Starts watching the application's activities; a second call with the same application does
     * nothing.
     */
    @JvmStatic
    fun init(application: Application?) {
        if (application == null || this.application === application) return
        this.application?.unregisterActivityLifecycleCallbacks(callbacks)
        this.application = application
        // Reset because counts gathered from the previous application's activities no longer
        // apply.
        startedCount = 0
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    @JvmStatic
    fun registerListener(listener: Listener) {
        // The contains check keeps one listener from being notified twice per change.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @JvmStatic
    fun unregisterListener(listener: Listener) {
        listeners.remove(listener)
    }
}
