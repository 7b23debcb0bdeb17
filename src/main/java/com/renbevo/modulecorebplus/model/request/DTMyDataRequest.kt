/*
 * Request carrying optional user and building IDs, both null by default.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class DTMyDataRequest(var userId: String? = null) : BaseRequset() {
    var buildingId: String? = null

}
