/*
 * Holds one pending value of type T, set through withValue, and acts on it when checkAndAdvance
 * runs. If some task of this app has its own activities at both its base and its top, dispatch
 * calls the subclass's adviceNext and then clears the value. Otherwise clearWhenBackground lets
 * the subclass decide whether to drop it. Both paths run under lock. createIntent and the navigate
 * helpers start activities with clear-top set, and add new-task when the context is not an
 * Activity.
 */
package app.jpush.worldgroup

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

abstract class BaseJumpHandler<T> {

    var value: T? = null

    /**
     * JVM monitors are re-entrant, so checkAndAdvance can call dispatch while it already holds
     * this lock.
     */
    var lock: Any = Any()

    fun withValue(value: T): BaseJumpHandler<T> {
        this.value = value
        return this
    }

    /**
     * 应用不在前台时，清理已存的数据
     */
    abstract fun clearWhenBackground(context: Context)

    /**
     * 是否可以继续跳转
     */
    open fun canAdvance(context: Context) = true

    /**
     * 继续跳转
     */
    abstract fun adviceNext(context: Context)

    fun createIntent(context: Context, clazz: Class<*>, bundle: Bundle?): Intent {
        val intent = Intent(context, clazz)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // Starting an activity from a non-Activity context, such as the application, needs a new
        // task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    fun dispatch(context: Context): BaseJumpHandler<T> {
        synchronized(lock) {
            adviceNext(context)
            // Clearing the value after adviceNext means one value is dispatched at most once.
            this.value = null
        }
        return this
    }

    fun checkAndAdvance(context: Context): BaseJumpHandler<T> {
        synchronized(lock) {
            if (this.value != null) {
                // 应用在前台时继续跳转，否则清理数据
                if (isAppOnTop(context)) {
                    dispatch(context)
                } else {
                    this.clearWhenBackground(context)
                }
            }

        }
        return this
    }


    /**
     * Returns true at the first of up to 100 running tasks whose top and base activities both
     * belong to this package, and false for an empty list.
     */
    private fun isAppOnTop(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningTaskInfoList = am.getRunningTasks(100)
        for (taskInfo in runningTaskInfoList) {
            if (taskInfo.topActivity?.packageName != context.packageName
                || taskInfo.baseActivity?.packageName != context.packageName) {
                continue
            }
            return true
        }
        return false
    }

    fun navigateTo(context: Context, clazz: Class<*>): BaseJumpHandler<T> {
        context.startActivity(createIntent(context, clazz, null))
        return this
    }

    fun navigateToWithExtras(context: Context, clazz: Class<*>, bundle: Bundle?): BaseJumpHandler<T> {
        context.startActivity(createIntent(context, clazz, bundle))
        return this
    }
}
