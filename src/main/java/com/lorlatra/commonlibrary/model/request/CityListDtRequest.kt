/*
 * Adds status to the CityListRequest fields; page and rows are strings that default to "1" and
 * "99".
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 查询城市（包含多城市）请求 CityListDtRequest
 */
class CityListDtRequest(var parentCode: String?,
                        var level: String?,
                        var status: String?) : BaseRequset() {
    var page: String? = "1"

    var rows: String? = "99"
}
