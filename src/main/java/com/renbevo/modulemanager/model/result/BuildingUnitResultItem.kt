/*
 * Describes one building unit; equality compares all six fields, including the Any-typed ones.
 */
package com.renbevo.modulemanager.model.result

data class BuildingUnitResultItem(
    var buildingId: Any,
    var floorCount: Int,
    var housesId: Any,
    var roomCount: Any,
    var unitId: String,
    var unitName: String
)
