/*
 * Request body with optional building id, org id and date, all starting null.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class HomeMarkRequest : BaseRequset() {
    var buildingId: String? = null
    var orgId: String? = null
    var date: String? = null
}
