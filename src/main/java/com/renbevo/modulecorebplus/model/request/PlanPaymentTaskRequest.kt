/*
 * Request body holding optional receiptRecordId and orderCode, both null until set.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class PlanPaymentTaskRequest : BaseRequset() {
    var receiptRecordId: String? = null
    var orderCode: String? = null
}
