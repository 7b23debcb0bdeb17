/*
 * Describes a paged order search. housesId, the tab flag, page and rows come from the constructor,
 * and the remaining filters are nullable properties left null unless set. Several filters are
 * ArrayLists, so one request can carry many contract, channel, adviser, order or product-type
 * values at once.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import java.util.ArrayList

/**
 * flag is a nullable String, while page and rows are non-null Ints that must always be given.
 */
class MyOrderRequest(
    //楼盘ID
    var housesId: String?,
    //tab标示
    var flag: String?,
    //当前页码
    var page: Int,
    //每页展示记录数
    var rows: Int) : BaseRequset() {
    //客户姓名
    var customerName: String? = null

    //客户手机号
    var customerPhone: String? = null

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

    //订单号，单个或集合
    var contractIds: ArrayList<String>? = null

    //专业顾问，单个或集合
    var counselorId: String? = null

    //渠道Id，单个或集合
    var channelIdList: ArrayList<String>? = null

    //签约起始时间
    var contractStartDate: String? = null

    //签约结束时间
    var contractEndDate: String? = null

    //产品业态List
    var productTypes: ArrayList<String>? = null //多选

    var sopType: String? = null  //sop筛选状态 基因筛选传这个字段

    /**
     * 按部门、专业顾问、置业专员IDs查询
     */
    var ids: ArrayList<String>? = null

    /*
     *置业顾问(名称)。单个(一键巡场只传这个)
     */
    var adviserKeyword: String? = null

    /*
      *置业行动专员Id。单个(一键巡场只传这个)
     */
    var counselorIdAppList: ArrayList<String>? = null

    //订单号
    var orderIds: ArrayList<String>? = null
}
