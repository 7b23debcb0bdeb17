/*
 * Holds one sent-report record as mostly nullable strings. Two getters substitute fallbacks:
 * buildingName prefers buildingAlias, and phone falls back to customerPhone when its own value is
 * blank.
 */
package com.renbevo.modulecoreestate.model.result.report

import com.renbevo.module_base_component.utils.StringUtls

class EsSentReportResult {

    /**
     * customerId :
     * customerName :
     * customerPhone :
     * gender :
     * headPhoto :
     * buildingName :
     * sendType : 5
     * scheduleDate :
     * status : 5
     * reportId :
     * askTime : 3 天前
     * userCustomerId :
     */

    var customerId: String? = null
    var customerName: String? = null
    var customerPhone: String? = null
    var gender: String? = null
    var headPhoto: String? = null
    var buildingName: String? = null
        get() {
            // Whenever StringUtls.isNotEmpty accepts buildingAlias, for example "A", the getter
            // returns "A" even though a building name was stored.
            if (StringUtls.isNotEmpty(buildingAlias)) {
                return buildingAlias
            }

            return field
        }
    var buildingAlias: String? = null
    var sendType: String? = null
    var scheduleDate: String? = null
    var status: String? = null
    var reportId: String? = null
    var askTime: String? = null
    var userCustomerId: String? = null
    var scheduleId: String? = null
    var receptionId: String? = null
    var receptionName: String? = null
    var sendId: String? = null
    var phone: String? = null
        get() {
            // A stored phone that is null (its initial value) or empty yields customerPhone, which
            // may itself be null.
            return if (field.isNullOrEmpty()) {
                customerPhone
            } else {
                field
            }
        }

    //多种类型的数据之一
    var itemType: Int = 0
}
