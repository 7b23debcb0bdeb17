/*
 * All four fields are nullable Strings, set after the empty constructor. Because type is a String,
 * agreement is sent as the text "3".
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class PaymentConfirmationRequest() : BaseRequset() {
    /**
     * 收款记录id
     */
    var receiptRecordId: String? = null

    /**
     * 打款时间
     */
    var creditDate: String? = null

    /**
     * 3同意 其他驳回
     */
    var type: String? = null

    /**
     * 拒绝原因（类型为3时不传）
     */
    var remark: String? = null
}
