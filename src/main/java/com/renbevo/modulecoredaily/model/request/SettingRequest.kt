/*
 * Carries a numeric type and a settingId for a settings request, both nullable.
 */
package com.renbevo.modulecoredaily.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class SettingRequest: BaseRequset() {
    var type: Int? = null
    var settingId: String? = null
}
