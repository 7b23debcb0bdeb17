// Stand-in for Umeng Share (com.umeng.socialize.UMShareAPI), written for this project. There is no
// share SDK on this host: isInstall() answers whether the target app is installed on the device,
// and nothing else is done.
package com.umeng.socialize

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.umeng.socialize.bean.SHARE_MEDIA

class UMShareAPI private constructor(context: Context?) {

    private val appContext: Context? = context?.applicationContext ?: context

    fun isInstall(activity: Activity?, platform: SHARE_MEDIA?): Boolean {
        val pm = (activity ?: appContext)?.packageManager ?: return false
        platform ?: return false
        return try {
            pm.getPackageInfo(platform.packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // No platform screen is ever started by this stand-in, so no result is pending.
    }

    fun release() {}

    companion object {
        @Volatile
        private var instance: UMShareAPI? = null

        @JvmStatic
        fun get(context: Context?): UMShareAPI =
            instance ?: synchronized(this) { instance ?: UMShareAPI(context).also { instance = it } }
    }
}
