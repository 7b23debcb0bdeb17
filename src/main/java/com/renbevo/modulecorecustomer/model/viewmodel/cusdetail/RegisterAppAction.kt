/*
 * If the app with the hard-coded package name is installed, it is opened directly; otherwise its
 * download page opens in the in-app web view.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.app.Activity
import android.content.Context
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.renbevo.module_base_component.utils.AppSysMgr

// 已安装则直接打开该应用，否则打开其下载页
internal class RegisterAppAction(
    private val context: Context,
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        // The install check and the app launch use context, but the web page is launched from
        // activity, so both must be supplied.
        if (AppSysMgr.isApkInstalled(context, "com.renbevo.wula"))
            AppSysMgr.startAppWithPackageName(context, "com.renbevo.wula")
        else
            WebLinkActivity.launch(activity, "https://sj.qq.com/appdetail/com.renbevo.wula")
    }

}
