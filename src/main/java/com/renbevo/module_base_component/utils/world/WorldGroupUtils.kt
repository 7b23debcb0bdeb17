/*
 * Holds a pending value t and, on start, checks whether this app's own task is running. If it is,
 * adviceNext runs and t is cleared; if not, unAdviceNext runs and t is kept. Subclasses supply
 * both actions. start and end synchronize on lock. The class also has helpers that start
 * activities with CLEAR_TOP.
 */
package com.renbevo.module_base_component.utils.world

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

abstract class WorldGroupUtils<T>() {
    var t: T? = null
    var lock: Any = Any()

    fun build(t: T): WorldGroupUtils<T> {
        this.t = t
        return this
    }

    abstract fun adviceNext(context: Context)

    abstract fun unAdviceNext(context: Context)

    /**
     * isLogin defaults to true, and start does not consult it.
     */
    open fun isLogin(context: Context): Boolean {
        return true
    }

    fun start(context: Context): WorldGroupUtils<T> {
        synchronized(lock) {
            // start does nothing until a value has been set through build.
            if (t != null) {
                if (isAdvice(context)) {
                    end(context)
                } else {
                    // t stays set here, so a later start or end can still act on it.
                    unAdviceNext(context)
                }
            }
        }
        return this
    }


    fun end(context: Context): WorldGroupUtils<T> {
        synchronized(lock) {
            adviceNext(context)
            // Clearing t makes further start calls no-ops until build is called again.
            t = null
        }
        return this
    }

    private fun isAdvice(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Looks at up to 100 tasks and returns true when any one has both its top and base
        // activity in this package.
        val taskList = am.getRunningTasks(100)
        for (info in taskList) {
            if (info.topActivity?.packageName == context.packageName
                && info.baseActivity?.packageName == context.packageName
            ) {
                return true
            }
        }
        return false
    }

    fun startActivity(context: Context, clazz: Class<*>, bundle: Bundle?): WorldGroupUtils<T> {
        context.startActivity(createIntent(context, clazz, bundle))
        return this
    }

    fun startActivity(context: Context, clazz: Class<*>): WorldGroupUtils<T> {
        context.startActivity(createIntent(context, clazz, null))
        return this
    }

    fun createIntent(context: Context, clazz: Class<*>, bundle: Bundle?): Intent {
        val intent = Intent(context, clazz)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }
}
