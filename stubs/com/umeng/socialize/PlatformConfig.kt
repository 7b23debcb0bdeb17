// Stand-in for Umeng Share (com.umeng.socialize.PlatformConfig), written for this project: keeps
// the app keys and file providers given for each platform.
package com.umeng.socialize

object PlatformConfig {
    @JvmStatic
    var weixinAppId: String? = null
        private set
    @JvmStatic
    var weixinAppSecret: String? = null
        private set
    @JvmStatic
    var wxFileProvider: String? = null
        private set
    @JvmStatic
    var qqFileProvider: String? = null
        private set
    @JvmStatic
    var dingAppKey: String? = null
        private set

    @JvmStatic
    fun setWeixin(appId: String?, appSecret: String?) {
        weixinAppId = appId
        weixinAppSecret = appSecret
    }

    @JvmStatic
    fun setWXFileProvider(authority: String?) {
        wxFileProvider = authority
    }

    @JvmStatic
    fun setQQFileProvider(authority: String?) {
        qqFileProvider = authority
    }

    @JvmStatic
    fun setDing(appKey: String?) {
        dingAppKey = appKey
    }
}
