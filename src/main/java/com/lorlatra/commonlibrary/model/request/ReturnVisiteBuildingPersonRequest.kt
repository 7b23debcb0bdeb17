/*
 * Request carrying a building ID and position type, both nullable constructor arguments.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ReturnVisiteBuildingPersonRequest(
    var buildingId: String?,
    var positionType: String?
) : BaseRequset()
