/*
 * Pairs a nullable houses ID with an order code in a BaseRequset subclass.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class UpdateAuditRequest(
    var housesId: String?,
    var orderCode: String?
) : BaseRequset()
