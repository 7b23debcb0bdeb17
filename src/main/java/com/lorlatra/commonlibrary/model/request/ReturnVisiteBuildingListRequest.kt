/*
 * Request carrying a single nullable cityCode passed to the constructor.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ReturnVisiteBuildingListRequest(
    var cityCode: String?
) : BaseRequset()
