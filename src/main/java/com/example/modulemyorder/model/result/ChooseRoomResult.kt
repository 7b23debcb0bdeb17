/*
 * Carries room-choice data for a building; every property is nullable and defaults to null.
 */
package com.example.modulemyorder.model.result

data class ChooseRoomResult(
    var buildingId: Int? = null,
    var isImported: Boolean? = null,
    var productType: String? = null,
    var coopMode: String? = null,
    var unitDTOS: ArrayList<UnitDTOS>? = null,
    )
