/*
 * Mutable floor record; every field defaults to null, including its room list.
 */
package com.example.modulemyorder.model.result

data class FloorDTOS(
    var floorId: Int? = null,
    var floorName: String? = null,
    var floorNum: Int? = null,
    var roomCount: Int? = null,
    var roomDTOS: ArrayList<RoomDTOS>? = null
)
