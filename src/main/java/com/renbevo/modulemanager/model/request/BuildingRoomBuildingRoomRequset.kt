/*
 * Takes a unit id and a building id, either of which may be null, and exposes both as mutable
 * properties.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class BuildingRoomBuildingRoomRequset(unitId: String?, buildingId: String?) : BaseRequset() {
    var unitId = unitId
    var buildingId = buildingId
}
