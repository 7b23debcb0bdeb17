/*
 * Carries a nullable remark together with both a subscription ID and a contract ID, each nullable.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class OrderAddNoteRequest(
    //认筹单ID
    var subscriptionId: String?,
    //订单ID
    var contractId: String?,
    //备注
    var remark: String?) : BaseRequset()
