/*
 * Models a city as a tree node with all-nullable fields and optional nested child cities.
 * displayInfo and code read cityName and cityCode, returning an empty string when those are null.
 */
package com.lorlatra.commonlibrary.model.result

import java.util.ArrayList

class RobCustomerCompanyCityResult {

    var lng: String? = null
    var lat: String? = null
    var level: String? = null
    var cityId: String? = null
    var cityCode: String? = null
    var cityName: String? = null
    var parentCode: String? = null
    var aliasName: String? = null
    var pinyin: String? = null
    var pinyinAbbr: String? = null
    var pinyinInitial: String? = null
    var status: String? = null
    var district: String? = null
    var createrId: String? = null
    var createTime: String? = null
    var updaterId: String? = null
    var updateTime: String? = null
    var appId: String? = null

    /**
     * Null when no children are set; each child has the same type, so nesting can go to any depth.
     */
    var childrenCity: ArrayList<RobCustomerCompanyCityResult>? = null
    val displayInfo: String
        get() = cityName ?: ""

    val code: String
        get() = cityCode ?: ""
}
