/*
 * On start, this application subclass resolves URLs for the configured environment, registers the
 * Douyin SDK and initializes FullReportTool. Earlier, attachBaseContext gives WebView a data
 * directory suffix for processes other than the one named as the package, on Android P and above.
 * initeUM sets up Umeng analytics and share platforms by environment but is not called from
 * onCreate. initJpush is an empty open hook.
 */
package com.lorlatra.commonlibrary.common

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.DouYinOpenConfig
import com.lorlatra.commonlibrary.model.constant.initUrl
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.LogUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.Config
import com.umeng.socialize.PlatformConfig

open class ClibApplication : BaseApplication() {


    override fun onCreate() {
        super.onCreate()
        // Runs first, so the environment URLs are set before the SDKs below start.
        initUrl()
        initDy()
        FullReportTool.getOrCreate().init(applicationContext)

    }
    private fun initDy() {
        DouYinOpenApiFactory.init(DouYinOpenConfig("YOUR_DOUYIN_CLIENT_KEY"))
    }

    /**
     * setDataDirectorySuffix must run before any WebView is created in the process, which is why
     * this is reached from attachBaseContext instead of onCreate.
     */
    private fun initWebView(mContext: Context?) {
        if(mContext!=null){
            //各个进程隔离webview的本地存储
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
                //变量获取当前进程号
                val processId = Process.myPid()

                val activityManager  = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

                LogUtil.w("123","--------------------start-------------------")
                LogUtil.w("123","appProcess.processName11111 = "+ processId)
                // Entries with another pid or named as the package are skipped. This process's
                // name plus "renbevo" becomes the suffix, and for the main process no suffix
                // is set.
                for (appProcess in activityManager.runningAppProcesses) {
                    LogUtil.w("123","appProcess.processName22222 = "+ appProcess.processName +"   ->   pid = " +appProcess.pid )
                    if (appProcess.pid != processId || appProcess.processName == mContext.packageName) {
                        continue
                    }else{

                        // For example, a process named "app:push" gets the suffix
                        // "app:pushrenbevo".
                        val tag = appProcess.processName + "renbevo"

                        LogUtil.w("123","appProcess.processName3333 = "+ tag +"   ->   pid = " +appProcess.pid )

                        WebView.setDataDirectorySuffix(tag);
                        // Stops at the first matching process, so the end log below prints only
                        // when no suffix was set.
                        return
                    }
                }
                LogUtil.w("123","--------------------end-------------------")
            }
        }
    }
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        initWebView(base)
    }

    fun initUrl() {

        // Calls the top-level initUrl from the constant package with the current environment name;
        // it is not a recursive call to this method.
        initUrl(urlConfigEnvironment)
        login()

    }

    fun initeUM() {
        // Reads the property once so every check below uses the same value.
        val urlConfigEnvironment = this.urlConfigEnvironment
        //数据统计初始化
        if (urlConfigEnvironment == "prod" || urlConfigEnvironment == "prodLog") {
            UMConfigure.preInit(applicationContext, "YOUR_UMENG_APPKEY_PROD", "renbevoBusiness")
            UMConfigure.init(applicationContext, "YOUR_UMENG_APPKEY_PROD", "renbevoBusiness", UMConfigure.DEVICE_TYPE_PHONE, "")
        } else {
            UMConfigure.preInit(applicationContext, "YOUR_UMENG_APPKEY_TEST", "renbevoBusiness")
            UMConfigure.init(applicationContext, "YOUR_UMENG_APPKEY_TEST", "renbevoBusiness", UMConfigure.DEVICE_TYPE_PHONE, "")
        }
        //手动统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
        // Only these five environment names turn on the mini preview; every other value skips it.
        when (urlConfigEnvironment) {
            "tagLog" -> Config.setMiniPreView()
            "dev" -> Config.setMiniPreView()
            "tag" -> Config.setMiniPreView()
            "uat" -> Config.setMiniPreView()
            "test" -> Config.setMiniPreView()
        }

        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        //ding码初始化
        PlatformConfig.setDing("YOUR_DING_APP_ID");
        //微信文件共享需配置
        PlatformConfig.setWXFileProvider(packageName + ".FileProvider");
        PlatformConfig.setQQFileProvider(packageName + ".FileProvider");
    }

    fun login() {

        LogUtil.w("123", "getUrlConfigIsModule() =" + urlConfigIsModule)
        // Compares against the string "false", not a boolean; either way this method only writes
        // logs.
        if (urlConfigIsModule == "false") {
            LogUtil.w("123", "555555")
                LogUtil.w("123", "7777777")

        }


    }

    /**
     * Has an empty default body for subclasses to override; nothing here calls it.
     */
    open fun initJpush() {
    }

}
