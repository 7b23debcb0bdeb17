/*
 * Request holding a city code, data type and parent id; validate starts null, and the constructor
 * leaves it unset.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

//获取城市数据 筛选条件 数据源 配置的请求对象
class CitySourceRequest : BaseRequset {
    var cityCode: String?
    var dataType: String?
    var parentId: String?
    var validate: String? = null

    constructor(cityCode: String?, dataType: String?, parentId: String?) {
        this.cityCode = cityCode
        this.dataType = dataType
        this.parentId = parentId
    }
}
