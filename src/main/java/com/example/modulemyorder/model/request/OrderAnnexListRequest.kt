/*
 * Pairs one nullable id with a nullable Int type that tells which kind of record the id names.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class OrderAnnexListRequest(
    //订单ID/认筹ID
    var id: String?,
    //认筹0/订单1
    var type: Int?) : BaseRequset()
