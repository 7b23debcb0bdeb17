/*
 * Answers questions about the running app, APK files on disk and other installed packages through
 * Context and PackageManager, and hands an APK file to the system installer. The methods keep no
 * state beyond a log tag and can be called in any order. Most lookups catch their failures and
 * return an empty string, null or false instead of throwing, so callers must read those values as
 * "unknown".
 */
package com.renbevo.module_base_component.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Log
import com.renbevo.module_base_component.utils.deviceid.DeviceIdUtil
import java.io.File

object AppInfoUtil {

    private const val TAG = "AppInfoUtil"

    /**
     * 获取APK名称
     * @param filePath apk路径
     * @return 去掉目录和扩展名后的文件名
     */
    fun getApkFileName(filePath: String?): String? {
        if (filePath != null && filePath.isNotEmpty()) {
            // Cuts from just after the last slash and drops the final four characters, assuming a
            // four-character extension such as ".apk": "/sdcard/dl/app.apk" gives "app"; with no
            // slash, lastIndexOf returns -1 and the cut starts at index 0.
            return filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length - 4)
        }
        return null
    }

    /**
     * 获取当前app的包名
     * @param context 上下文
     * @return 当前app的包名
     */
    fun getAppPackage(context: Context): String {
        try {
            return context.packageName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取当前app的版本号
     * @param context 上下文
     * @return 当前app的版本号
     */
    fun getAppVersion(context: Context): String {
        var appVersion: String? = null
        try {
            // versionName can itself be null, which the elvis below turns into an empty string,
            // the same result as a failed lookup.
            appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            LogUtil.e(TAG, appVersion)
        } catch (e: Exception) {
            Log.e(TAG, "获取版本号失败")
        }

        return appVersion ?: ""
    }

    /**
     * 获取deviceId（此方法为了处理推送获取不到deviceId的情况）
     */
    fun getDeviceId(context: Context): String {
        val deviceIdStr = SharedPreferenceUtil.getValue(context, "deviceid", "").toString()
        // The fallback from DeviceIdUtil is not written back here, so it is kept only if other
        // code stores it under "deviceid".
        return if (StringUtls.isEmpty(deviceIdStr)) DeviceIdUtil.getRandomUUID() else deviceIdStr
    }

    /**
     * 获取APK包配置信息
     * @param context
     * @param filePath apk路径
     * @param pm PackageManager
     * @return apk的包的信息
     */
    fun getLocalApkInfo(context: Context?, filePath: String?, pm: PackageManager): PackageInfo? {
        var info: PackageInfo? = null
        try {
            if (filePath != null) {
                // getPackageArchiveInfo reads the APK without installing it and yields null when
                // the file cannot be parsed; a null path skips the lookup and also returns null.
                info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES)
            }
        } catch (e: Exception) {
            Log.d(TAG, "获取包名信息失败")
        }

        return info
    }

    fun installApk(context: Context, fileName: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        // fileName must be non-null: the !! throws NullPointerException before any intent is sent.
        intent.setDataAndType(Utils.fromFile(context, File(fileName!!)), "application/vnd.android.package-archive")
        // NEW_TASK because the context may not be an Activity; the read grant lets the installer
        // open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    /**
     * 安装包是否安装
     */
    fun isAvilible(context: Context, packageName: String?): Boolean {
        val packageManager = context.packageManager

        var packageInfo: PackageInfo? = null

        if (packageName != null) {
            try {
                // A package that is not installed throws NameNotFoundException, leaving
                // packageInfo null so the method returns false; a null name returns false without
                // a lookup.
                packageInfo = packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }

        return packageInfo != null
    }

    /**
     * 检查是否已安装应用
     */
    fun isInstalled(context: Context, packageName: String?): Boolean {
        val pm = context.packageManager
        // Scans every installed package for an exact name match and stops at the first hit; a null
        // packageName never matches, so the result is false.
        val pinfo = pm.getInstalledPackages(0)
        var isInstall = false
        for (info in pinfo) { //判断应用程序的包名是否存在
            if (packageName != null && packageName == info.packageName) {
                isInstall = true
                break
            }
        }
        return isInstall
    }

}
