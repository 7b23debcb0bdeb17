/*
 * Holds a city code and a building filter, both null until set.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

class CriteriaRequest : BaseRequset() {
    var cityCode: String? = null // 城市 (cityCode)
    var housesId: String? = null     //楼盘
}
