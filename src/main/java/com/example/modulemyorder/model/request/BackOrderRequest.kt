/*
 * Query for a paged list of back records. The constructor fixes the houses id, a flag, and the
 * page and rows counts. Every other filter is a nullable property left null until set. Date ranges
 * come as start/end string pairs, and nothing here checks their format. List filters are
 * ArrayLists that stay null rather than empty when unused, so a caller that wants no filter leaves
 * them unset.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

import java.util.ArrayList

/**
 * page and rows are non-null Ints, so every instance carries them, while housesId and flag may be
 * null.
 */
class BackOrderRequest(var housesId: String?, var flag: String?, var page: Int, var rows: Int)
    : BaseRequset() {
    var adviserKeyword: String? = null
    //外部渠道
    var channelIdList: ArrayList<String>? = null
    var backIds: ArrayList<String>? = null
    var orderIds: ArrayList<String>? = null
    var roomId: String? = null
    var sopType: String? = null
    var roomCode: String? = null
    var customerName: String? = null
    var customerPhone: String? = null
    var counselorId: String? = null
    var statusList: ArrayList<String>? = null
    var backStartDate: String? = null
    var backEndDate: String? = null
    var productTypes: ArrayList<String>? = null
    var counselorIdAppList: ArrayList<String>? = null
    // 合同签订时间
    var backContractStartDate: String? = null
    var backContractEndDate: String? = null
    var subscriptionStartDate: String? = null
    var subscriptionEndDate: String? = null
    
    var backSubStartDate: String? = null
    var backSubEndDate: String? = null

    //回款申请提交时间
    var backDateStart: String? = null
    var backDateEnd: String? = null

    // 回款列表查询回款编号
    var ids:ArrayList<String>?=null

}
