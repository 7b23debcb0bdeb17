/*
 * Mutable result holder whose fields are all nullable and start as null, except the list, which
 * starts empty.
 */
package com.renbevo.modulemanager.model.result

import com.lorlatra.commonlibrary.model.result.HomeSopBean

class SopOrSalesDetailsResult {

    var level: String? = null
    var amount: Double? = null
    var count: String? = null
    var orgName: String? = null
    var orgThreeCount: String? = null
    var orgThreeName: String? = null
    var orgThreeValue: Double? = null
    var orgType: String? = null
    /**
     * Starts as an empty list, not null, so callers can iterate it without a null check.
     */
    var manageSopRespList: ArrayList<HomeSopBean> = ArrayList()
    var type: String? = null
    var orgId: String? = null
    var isAttention: String? = null
    var isFocusOn: String? = null
}
