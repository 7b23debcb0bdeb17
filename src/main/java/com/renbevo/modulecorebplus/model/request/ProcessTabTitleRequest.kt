/*
 * Request body holding optional buildingId and orgId, both null until assigned.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ProcessTabTitleRequest : BaseRequset() {

    var buildingId: String? = null
    var orgId: String? = null
}
