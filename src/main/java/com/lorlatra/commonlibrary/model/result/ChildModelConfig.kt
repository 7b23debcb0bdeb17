/*
 * Plain mutable holder whose fields all start as null, except fieldName, which is non-null and
 * starts as an empty string.
 */
package com.lorlatra.commonlibrary.model.result

class ChildModelConfig {
    var id: Int? = null
    var serialNo: Int? = null
    var manualSerialNo: Int? = null
    var fieldName: String = ""
    var hasLock: Boolean? = null
    var dailyConfigShortName: String? = null
    var dailyConfigType: Int? = null
    var dailyConfigName: String? = null
    var hasDefault: Boolean? = null
}
