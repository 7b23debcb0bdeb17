/*
 * Base Application that installs MultiDex, keeps itself in a static reference, sets up ARouter
 * based on a manifest environment value, and then runs OkHttpClientManager's SSL handshake setup.
 * Both config properties re-read the manifest meta-data each time they are accessed.
 */
package com.renbevo.module_base_component

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.renbevo.module_base_component.commom.net.OkHttpClientManager

open class BaseApplication : Application() {
    val urlConfigIsModule: String?
        get() = getMetaDataValue(this, "CONFIG_MODULE")
    val urlConfigEnvironment: String?
        get() = getMetaDataValue(this, "CONFIG_ENVIRONMENT")

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex.install runs in attachBaseContext so the extra dex files are loaded before
        // onCreate or any other app code runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Set before ARouter.init so that a non-null instance is passed to it; getInstance returns
        // null until this line has run.
        instance = this

        // Any value other than "prod", including null when CONFIG_ENVIRONMENT is absent, turns on
        // ARouter logging and debug mode.
        if (urlConfigEnvironment != "prod") {
            ARouter.openLog()
            ARouter.openDebug()
        }

        ARouter.init(instance)
        initGlide()
    }

    private fun initGlide() {
        OkHttpClientManager.handleSSLHandshake()
    }

    private fun setHttpInterceptor() {
    }

    fun getMetaDataValue(context: Context, metaDataName: String): String? {
        //ApplicationInfo，他的意思是指程序清单上的 application节点中的所用属性；可以获取到AndroidManifest中清单文件设置的值
        var value: String? = null
        try {
            val appInfo = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            if (appInfo.metaData != null) {

                val anyObj = appInfo.metaData.get(metaDataName)
                if (anyObj != null) {
                    // toString lets non-String meta-data work as well; for example, an integer
                    // value 1 is returned as "1".
                    value = anyObj.toString()
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }

        return value
    }

    companion object {
        private var instance: BaseApplication? = null

        fun getInstance(): BaseApplication? {
            return instance
        }

        @JvmStatic
        fun instance(): BaseApplication? {
            return getInstance()
        }

        fun setInstance(instance: BaseApplication?) {
            BaseApplication.instance = instance
        }
    }
}
