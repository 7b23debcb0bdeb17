/*
 * Forwards page and activity lifecycle events to Baidu Mobile Statistics' StatService and does
 * nothing when the given context or activity is null. onPageStart and onPageEnd take a page name,
 * while onResume and onPause take only the activity.
 */
package com.renbevo.module_base_component.utils.mtj

import android.app.Activity
import android.content.Context
import com.baidu.mobstat.StatService

object MtjUtils {


    fun onPageStart(context: Context?, name: String) {
        context?.let { StatService.onPageStart(it, name) }
    }

    fun onPageEnd(context: Context?, name: String) {
        context?.let { StatService.onPageEnd(it, name) }
    }

    fun onPause(activity: Activity?) {
        activity?.let { StatService.onPause(it) }
    }

    fun onResume(activity: Activity?) {
        activity?.let { StatService.onResume(it) }
    }
}
