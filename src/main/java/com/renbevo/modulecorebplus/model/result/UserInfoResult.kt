/*
 * Gathers a user's profile, building grade, tags and a QR flag.
 */
package com.renbevo.modulecorebplus.model.result

import com.lorlatra.commonlibrary.model.result.BuildingGradeResult
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult

/**
 * This is a plain class, so two instances are equal only if they are the same object.
 */
class UserInfoResult {
    var iconAuditStauts: String? = null
    var tags: ArrayList<UserInfoTagResult>? = null
    /**
     * This starts as false when it is not set.
     */
    var showQr: Boolean = false
    var customerInfo: PersonalInfoResult? = null
    var buildingGrade: BuildingGradeResult? = null
}
