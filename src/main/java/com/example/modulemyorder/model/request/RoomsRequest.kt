/*
 * Carries nullable building and unit IDs in a BaseRequset subclass.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class RoomsRequest(
    var buildingId: String?,
    var unitId: String?
) : BaseRequset()
