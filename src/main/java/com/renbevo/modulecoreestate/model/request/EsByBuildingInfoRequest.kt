/*
 * Request holding a single nullable housesId, which has no default and so must be passed, even if
 * null.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class EsByBuildingInfoRequest(
        var housesId: String?
) : BaseRequset()
