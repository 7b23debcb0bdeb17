/*
 * Carries building id, year and month strings plus a numeric type for a target settings query.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class SettingTargetRequest: BaseRequset(){
    var buildingId: String? = null
    var month: String? = null
    var type: Int? = null
    var year: String? = null
}
