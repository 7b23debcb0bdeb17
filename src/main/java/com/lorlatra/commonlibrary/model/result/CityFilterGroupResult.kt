/*
 * Filter configuration entry whose paramValues holds a JSON array of ranges. chooseList parses
 * that text into CityFilterResult items on every read and creates a new GsonUtils each time.
 */
package com.lorlatra.commonlibrary.model.result

import com.google.gson.reflect.TypeToken
import com.renbevo.module_base_component.utils.json.GsonUtils

import java.lang.reflect.Type

//获取城市数据 筛选条件 数据源 配置
class CityFilterGroupResult {
    var platform
            : String? = null
    var searchParamId: String? = null
    var searchType: String? = null
    var paramValues
            : String? = null
    var cityCode: String? = null
    var status
            : String? = null

    /**
     * Null when paramValues is null. Each access returns a freshly parsed list, so edits to its
     * items are not kept between reads.
     */
    val chooseList: ArrayList<CityFilterResult>?
        get() {
            if (paramValues != null) {
                val gsonUtils = GsonUtils()
                val type: Type = object : TypeToken<ArrayList<CityFilterResult?>?>() {}.getType()
                return gsonUtils.fromJson(paramValues, type)
            }
            return null
        }
}
