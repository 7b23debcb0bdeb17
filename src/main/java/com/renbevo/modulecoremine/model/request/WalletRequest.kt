/*
 * Wallet payload holding paging fields and withdrawal fields; all of them start as null until set.
 */
package com.renbevo.modulecoremine.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class WalletRequest : BaseRequset() {

    // 分页页码
    var page: Int? = null

    // 分页记录数
    var rows: Int? = null

    // 财务账户 ID
    var acCustomerId: String? = null

    // 提现金额
    var amount: Double? = null

}
