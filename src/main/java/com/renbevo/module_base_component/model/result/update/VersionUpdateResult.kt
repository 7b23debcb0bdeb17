/*
 * Plain holder of version-update fields, all nullable strings that default to empty rather than
 * null.
 */
package com.renbevo.module_base_component.model.result.update

class VersionUpdateResult {
    var latestDescirption: String? = ""
    var forceUpgrade: String? = ""
    var latestVersion: String? = ""
    var upgradeUrl: String? = ""

    //区域版本号
    var areaCodeVersion:String? =""
    var inCheck:String? =""
}
