/*
 * Describes a paged subscription search. housesId, page and rows are fixed at construction, while
 * every other filter is an optional property left null until a caller sets it.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import java.util.ArrayList

/**
 * page and rows are non-null Ints, unlike every filter below, so paging must always be supplied.
 */
class ChooseSubscriptRequest(
    //楼盘ID
    var housesId: String?,
    //当前页码
    var page: Int,
    //每页展示记录数
    var rows: Int) : BaseRequset() {
    //客户姓名
    var customerName: String? = null

    //客户手机号
    var customerPhone: String? = null

    //用户客户ID
    var userCustomerId: String? = null

    //认购状态（阶段）（非必填）
    var statusList: ArrayList<String>? = null

    //房源号
    var roomCode: String? = null

    //房源ID
    var roomId: String? = null

    //认购起始时间
    var subscriptionStartDate: String? = null

    //认购结束时间
    var subscriptionEndDate: String? = null


    //产品业态List
    var productTypes: ArrayList<String>? = null //多选

    //是否为下单页面创建合同 非必填
    var isAppCreateContractPage: Boolean? = null
}
