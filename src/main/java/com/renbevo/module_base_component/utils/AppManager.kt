package com.renbevo.module_base_component.utils

import android.app.Activity
import java.util.Stack

/**
 * The stack of open activities: BaseActivity adds each one in onCreate and takes it off in onDestroy.
 */
class AppManager private constructor() {
    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * The activity added last that is still open, or null.
     */
    fun currentActivity(): Activity? = if (activityStack.isEmpty()) null else activityStack.lastElement()

    /**
     * Takes the activity off the stack and finishes it unless it is finishing already.
     */
    fun finishActivity(activity: Activity?) {
        if (activity == null) return
        activityStack.remove(activity)
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    /**
     * Finishes every open activity of this class.
     */
    fun finishActivity(cls: Class<*>) {
        activityStack.filter { it.javaClass == cls }.forEach { finishActivity(it) }
    }

    fun finishAllActivity() {
        activityStack.toList().forEach { finishActivity(it) }
        activityStack.clear()
    }

    companion object {
        private val instance by lazy { AppManager() }

        @JvmStatic
        fun getAppManager(): AppManager = instance
    }
}
