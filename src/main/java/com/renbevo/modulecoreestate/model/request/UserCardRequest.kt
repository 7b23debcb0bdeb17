/*
 * Both ids come in through the constructor and can be reassigned afterwards.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class UserCardRequest(userId: String?, buildingId: String?) : BaseRequset() {
    var userId: String? = userId
    var buildingId: String? = buildingId
}
