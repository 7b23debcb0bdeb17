/*
 * Data class for one unit: its floors, room counts, id and name, all nullable.
 */
package com.example.modulemyorder.model.result

data class UnitDTOS(
    var floorDTOS: ArrayList<FloorDTOS>? = null,
    var maxRoomCount: Int? = null,
    var roomSetCount: Int? = null,
    var unitId: Int? = null,
    var unitName: String? = null
)
