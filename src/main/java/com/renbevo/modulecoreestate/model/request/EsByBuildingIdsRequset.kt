/*
 * Request body holding one nullable buildingId, built on BaseRequset.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class EsByBuildingIdsRequset(
        var buildingId: String?
) : BaseRequset()
