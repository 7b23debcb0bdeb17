/*
 * Paged task query filtered by house, task type, counselors, statuses and a planned-payment date
 * window; every constructor parameter defaults to null.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

import java.util.ArrayList

class PayBackTaskListRequest(
    var housesId: String? = null,
    var page: Int? = null,
    var rows: Int? = null,
    var taskType: String? = null,
    var counselorIdAppList: ArrayList<String>? = null,
    var statusList: ArrayList<String>? = null,
    var plannedPaymentStartDate: String? = null,
    var plannedPaymentEndDate: String? = null
) : BaseRequset() {

    /**
     * Customer, id and room filters are body properties set after construction.
     */
    var customerName: String? = null
    var customerPhone: String? = null
    var ids: ArrayList<String>? = null
    var receiptRecordId: String? = null
    var roomCode: String? = null
    var roomId: String? = null
}
