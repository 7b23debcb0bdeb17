/*
 * Same single housesId shape as BuildingInfoRequest, but a separate type.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class BuildingStatusRequest(
        var housesId: String?
) : BaseRequset()
