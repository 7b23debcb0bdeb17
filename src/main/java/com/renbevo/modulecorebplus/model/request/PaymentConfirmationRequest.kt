/*
 * Request body naming a receipt record by its id, with a type, a credit date and a remark, all
 * optional.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 带看确认收款去确定入参
 */
class PaymentConfirmationRequest : BaseRequset() {

    var type: String? = null

    var creditDate: String? = null

    var remark: String? = null

    var receiptRecordId: String? = null
}
