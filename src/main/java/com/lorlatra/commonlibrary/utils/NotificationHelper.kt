/*
 * Checks whether the app may post notifications and opens the system screen where that setting can
 * be changed. opName and opCheckName are mutable shared names read only by the reflective
 * AppOpsManager path, so setting them changes which field and method that path looks up.
 * checkNotificationEnabled wraps isNotificationEnabled and reports the result through an
 * OpCallback.
 */
package com.lorlatra.commonlibrary.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat

class NotificationHelper {

    companion object {
        private var opName = "OP_POST_NOTIFICATION"
        private var opCheckName = "checkOpNoThrow"

        // Getter and Setter for opCheckName
        fun getOpCheckName(): String {
            return opCheckName
        }

        fun setOpCheckName(opCheckName: String) {
            this@Companion.opCheckName = opCheckName
        }

        fun getOpName(): String {
            return opName
        }

        fun setOpName(opName: String) {
            this@Companion.opName = opName
        }

        /**
         * 跳转到系统的通知设置界面
         */
        fun openNotificationSettings(context: Context) {
            val intent = Intent()
            // Branches from the newest API level down. Oreo and later use the platform package
            // extra. Lollipop up to Oreo pass the package name and uid under the app_package and
            // app_uid extras. Older devices get the app details page, addressed by a package URI.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                }

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", context.packageName)
                    intent.putExtra("app_uid", context.applicationInfo.uid)
                }

                else -> {
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", context.packageName, null)
                }
            }
            // Needed when context is not an Activity, such as an application context, since
            // starting an activity from outside an activity task without this flag can throw.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * 检查通知权限是否已启用
         */
        @RequiresApi(Build.VERSION_CODES.KITKAT)
        fun isNotificationEnabled(context: Context): Boolean {
            // On KitKat and later the answer comes from NotificationManagerCompat; the reflective
            // branch below is taken only on lower API levels.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                NotificationManagerCompat.from(context).areNotificationsEnabled()
            } else {
                val appOps =
                    context.getSystemService(Context.APP_OPS_SERVICE) as android.app.AppOpsManager
                val appInfo = context.applicationInfo
                val pkg = context.applicationContext.packageName
                val uid = appInfo.uid
                try {
                    // Finds the method named by opCheckName that takes (int, int, String) and
                    // reads the static int field named by opName. It then invokes the method with
                    // that op value, the app uid and the package name, and a return of 0 counts as
                    // enabled.
                    val appOpsClass = Class.forName(android.app.AppOpsManager::class.java.name)
                    val checkOpNoThrowMethod = appOpsClass.getMethod(
                        opCheckName,
                        Integer.TYPE,
                        Integer.TYPE,
                        String::class.java
                    )
                    val opPostNotificationValue = appOpsClass.getDeclaredField(opName)
                    val value = opPostNotificationValue.get(Int::class.java) as Int
                    checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) as Int == 0
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
        }

        /**
         * 通过回调返回通知权限的检查结果
         */
        @RequiresApi(Build.VERSION_CODES.KITKAT)
        fun checkNotificationEnabled(
            context: Activity,
            callback: OpCallback?,
        ) {
            // Exactly one of onDenied or onGranted runs, synchronously; with a null callback only
            // the check itself happens.
            if (!isNotificationEnabled(context)) {
                callback?.onDenied()
            } else {
                callback?.onGranted()
            }
        }


    }

    fun setCallback(callback: OpCallback?) {
        this.callback = callback
    }
    private var callback: OpCallback? = null

    // 权限操作的回调接口
    interface OpCallback {
        fun onGranted()
        fun onDenied()
    }

}
