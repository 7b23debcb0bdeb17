/*
 * Holds a setting id and its new target, both null until set.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class UpdateClueTargetRequest : BaseRequset() {
    //设置ID(必填)
    var settingId: String? = null

    //留电目标(必填)
    var clueTarget: String? = null
}
