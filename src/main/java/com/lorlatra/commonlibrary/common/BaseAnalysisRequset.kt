/*
 * Builds the shared device and app fields for analysis requests. Every field is filled in the init
 * block when an instance or subclass instance is created, so callers get ready values without
 * extra calls. Every app-specific lookup goes through BaseApplication.getInstance()!!, so
 * construction throws if no application instance is available yet.
 */
package com.lorlatra.commonlibrary.common

import android.os.Build
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil
import com.renbevo.module_base_component.utils.AppSysMgr
import com.renbevo.module_base_component.utils.RomUtils

open class BaseAnalysisRequset() {

    var appKey: String ="dt"
    var deviceNo: String
    var version: String
    var deviceType: String="2"
    var packageName: String
    var deviceVersion: String
    var operation: String
    var operationVers: String
    /**
     * Built as height, then "*", then width. For example, a 2400 height and a 1080 width give
     * "2400*1080".
     */
    var resolution: String

    //运营商
    var sh: String
    /**
     * Holds the string form of whatever getNetworkType returns.
     */
    var network: String

    var language: String
    var appStore: String

    /**
     * The fields without initial values must all be assigned here, because Kotlin requires every
     * non-null property to be set during construction.
     */
    init {
        //设备编号
        deviceNo = AppInfoUtil.getDeviceId(BaseApplication.getInstance()!!)
        //版本号
        version = AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!)
        //包名
        packageName = AppInfoUtil.getAppPackage(BaseApplication.getInstance()!!)

        //设备版本
        deviceVersion = Build.BRAND + " " + Build.MODEL

        //操作系统
        operation = RomUtils.getName()

        //操作系统版本
        operationVers = RomUtils.getRomVersion()

        //分辨率
        resolution = AppSysMgr.getScreenHeight(BaseApplication.getInstance()!!, true)
            .toString() + "*" + AppSysMgr.getScreenWidth(
            BaseApplication.getInstance()!!,
            true
        ).toString()
        //运营商
        sh = AppSysMgr.getOperatorType(BaseApplication.getInstance()!!)
        //网络类型
        network =
            AppSysMgr.getNetworkType(BaseApplication.getInstance()!!).toString()
        //语言
        language = AppSysMgr.getSystemLanguage()
        //渠道编号
        appStore = "dm5"


    }


}
