/*
 * Holds one home task or customer entry as mutable nullable fields, with getters that fall back
 * between paired fields and a method that maps a tag plus a code field to a visit label.
 */
package com.renbevo.modulecorebplus.model.result

import com.renbevo.module_base_component.utils.StringUtls

open class HomeTaskContentResult {
    var taskPrimaryKey:String? = null //主键；
    var status: String? = null
    var phone:String?= null
        get() {
            // Reading phone yields customerPhone when the stored value is null or empty, so
            // callers see a number from either field.
            return if (field.isNullOrEmpty()) {
                customerPhone
            } else {
                field
            }
        }
    var gender: String? = null
    var transmitUserId: String? = null
    var userCustomerId: String? = null

    var itemType = 0
    var taskId: Int? = null
    var taskName: String? = null//名称
    var taskStatus: Int? = null
    var pcContent: String? = null
    var detail: String? = null
    var headPortrait //头像
            : String? = null
    var headPhoto //头像
            : String? = null
    var customerName: String? = null
    var customerPhone: String? = null
    var userId:String? = null

    var room: String? = null
    var remarks: String? = null
    var sendId: String? = null
    var sendType: String? = null// 1 首访  2 回笼；

    // 1 首访  2 回笼；
    var stage: String? = null

    var userName: String? = null
    var receptionId: String? = null
    var receptionName: String? = null
    var buildingAlias: String? = null
    var buildingName: String? = null
        get() {
            // A non-empty buildingAlias overrides the stored building name on read; assigning
            // buildingName still stores the field, but reads return the alias while one is set.
            return if (StringUtls.isNotEmpty(buildingAlias)) {
                buildingAlias
            } else {
                field
            }
        }
    var intentionLevel: String? = null
    var askTime: String? = null
    var scheduleId: String? = null
    var businessId: String? = null
    var customerId: String? = null
    var scheduleDate //预约日期
            : String? = null
    var reportId //报表ID
            : String? = null
    var mTag: String? = null

    fun getTypeName(tag: String?): String {
        // The tag picks which code field is read: sendType for this tag, stage for the other; e.g.
        // sendType "2" gives 回笼.
        if (tag == "app_upcoming_1_post") {
            return when (sendType) {
                "1" -> "首访"
                "2" -> "回笼"
                else -> ""
            }
        } else if (tag == "app_upcoming_1_visit") {
            return when (stage) {
                "1" -> "首访"
                "2" -> "回笼"
                else -> ""
            }
        }
        // Any other tag, including null, gives an empty string, as do unknown codes above.
        return ""
    }
}
