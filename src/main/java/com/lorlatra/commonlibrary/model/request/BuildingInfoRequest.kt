/*
 * Carries only a nullable housesId, plus whatever BaseRequset supplies.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class BuildingInfoRequest(
        var housesId: String?
) : BaseRequset()
