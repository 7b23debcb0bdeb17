/*
 * Paged receipt-record query filtered by house, counselors, record statuses and a time window;
 * every constructor parameter defaults to null.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

import java.util.ArrayList

class PayBackListRequest(
    var housesId: String? = null,
    var page: Int? = null,
    var rows: Int? = null,
    var counselorIdAppList: ArrayList<String>? = null,
    var receiptRecordStatusList: ArrayList<String>? = null,
    var universalStartTime: String? = null,
    var universalEndTime: String? = null
) : BaseRequset() {

    /**
     * The remaining filters are body properties, so they can only be assigned after construction.
     */
    var customerName: String? = null
    var customerPhone: String? = null
    var receiptRecordId: String? = null
    /**
     * Holds several record ids, beside the single id above.
     */
    var receiptRecordIds: ArrayList<String>? = null
    var roomCode: String? = null
    var roomId: String? = null
}
