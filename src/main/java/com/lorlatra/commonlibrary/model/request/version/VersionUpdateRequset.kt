/*
 * Open request class that adds an app name, a version and a platform to BaseRequset, each a
 * non-null string with a fixed default.
 */
package com.lorlatra.commonlibrary.model.request.version

import com.lorlatra.commonlibrary.common.BaseRequset

open class VersionUpdateRequset : BaseRequset() {

    /**
     * appName: 应用名称 ,
     * appVersion: 应用版本 ,
     * platform: 端别
     */

    var appName: String="DT_B_App_Android"

    var appVersion: String="1.0"

    var platform: String="1"

}
