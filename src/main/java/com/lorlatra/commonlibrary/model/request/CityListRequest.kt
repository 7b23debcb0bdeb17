/*
 * City query by parent code and level; paging defaults to the strings "1" and "99".
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 查询城市 请求 CityListRequest
 */
class CityListRequest(var parentCode: String?,
                      var level: String?) : BaseRequset() {
    var page: String? = "1"

    var rows: String? = "99"
}
