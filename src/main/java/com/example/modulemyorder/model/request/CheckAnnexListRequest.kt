/*
 * Collects filters for an annex check query as mutable nullable properties that all start null.
 * Callers construct it empty, then set only the fields they need.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class CheckAnnexListRequest : BaseRequset() {
    //楼盘ID
    var housesId: String? = null

    //app名称
    var appName: String? = null

    //修订号
    var appVersion: String? = null

    //订单类型
    var orderType: String? = null

    //页码
    var page: Int? = null

    //每页展示记录数
    var rows: Int? = null

    //订单编号
    var orderCode: String? = null
}
